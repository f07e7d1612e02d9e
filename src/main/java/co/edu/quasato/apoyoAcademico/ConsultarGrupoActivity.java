/*
 * Shows one tutoring group that a parent screen passes in through intent extras. It lists the
 * group's weekly schedule and its additional dated slots in an expandable list, and lets the tutor
 * add, edit or delete entries and view the group's beneficiaries. Each button or list tap sets the
 * shared fields tipo (1 weekly entry, 2 dated slot) and editar, then runs the Consultas background
 * task with an option code: 4 loads classrooms and the tutor's groups and then opens the form, 8
 * saves, 14 deletes and 9 loads beneficiaries. onPostExecute applies each result to the adapter's
 * map and title list, or shows a message. While an entry is being edited, validarHorario rewrites
 * it in numeric form and keeps a snapshot in antesEdicion, which restaurarHorario puts back on any
 * failure.
 */
package co.edu.quasato.apoyoAcademico;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.GrupoWS;
import co.edu.quasato.clasesWS.HorarioWS;
import co.edu.quasato.clasesWS.ProgramaAsignaturasWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every dialog, including the progress dialog, is built on getParent(), so this activity is
 * expected to run hosted inside a parent activity.
 */
public class ConsultarGrupoActivity extends Activity {

	private GrupoWS grupoSel;
	private CodigosUbicacionWS asignaturaSel;
	private ProgramaAsignaturasWS programaSel;
	/**
	 * The entry the tutor tapped. It is the same object held in itemHorarios or itemFranjas, so
	 * the later remove(horarioSel) calls look up that list element.
	 */
	private HorarioWS horarioSel;
	/**
	 * The entry built from the form in numeric form (hours as decimals, day as a key, classroom as
	 * a code), used for validation and for the string sent to the service.
	 */
	private HorarioWS nuevoHorario;
	/**
	 * The same new entry in display form ("H:MM" strings and spinner labels), appended to the
	 * visible list after a successful save.
	 */
	private HorarioWS nuevoHorarioMostrar;
	private Context context;
	/**
	 * Assigned each time popupHorario builds its form, then read by validarHorario and the save
	 * handler, so they always refer to the most recently built form.
	 */
	private Spinner salon,dia,hora,horad,minuto,minutod;
	/**
	 * Date field of the slot form. Filled only by the date picker listener, in formatter's
	 * pattern.
	 */
	private EditText fecha;
	private EstudianteUisWs estudianteSesion;
	/**
	 * Rebuilt by option 4. Index 0 is a placeholder with code -1 whose name is the "select" label,
	 * and validarHorario rejects that label.
	 */
	private ArrayList<CodigosUbicacionWS> salones;
	private ArrayList<GrupoWS> gruposTutoria;
	/**
	 * The first two hold every weekly entry and every slot across the tutor's groups, for overlap
	 * checks. The last two back the adapter's two groups; itemFranjas stays null while the group
	 * has no slots.
	 */
	private List<HorarioWS> horariosFormateado,adicionalesFormateado,itemHorarios,itemFranjas;
	/**
	 * 1 means weekly schedule, 2 means dated additional slot. It must be set before a task runs,
	 * because doInBackground, onPostExecute, diaFranja and validarHorario all branch on it.
	 */
	private int tipo;
	/**
	 * Entry in the "day;hour;duration;classroom-" form produced by horarioConcatenado, sent by
	 * options 8 and 14. popupHorario resets it to empty.
	 */
	private String horarioGuardar;
	/**
	 * True while an existing entry is edited. It selects the edit service calls and the edit
	 * branch in onPostExecute.
	 */
	private boolean editar;
	private ExpandableListView expListView;
	private ExpandableListAdapter listAdapter;
	private LinearLayout botones;
	/**
	 * Today's date from the extras, parsed with formato ("d/MM/yyyy"). It is used to lock past
	 * slots and to set the slot picker's minimum date.
	 */
	private String hoy;
	/**
	 * mYear, mMonth and mDay are the picker's initial and minimum date. Option 4 sets them to the
	 * day after hoy for slots, and the date listener overwrites them with each pick.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Code of the first failed check in validarHorario ("DIAH", "FEC", "DU", "SA", "HO", "IN").
	 * The save handler maps it to a message.
	 */
	private String msj;
	/**
	 * Snapshot of horarioSel's day, hour, duration and classroom taken while editing. Non-null
	 * means horarioSel currently holds rewritten values that restaurarHorario can undo.
	 */
	private String[] antesEdicion;
	/**
	 * Filled by option 9 with the active and the withdrawn beneficiaries. Either list may be null
	 * when the service returns none.
	 */
	private ArrayList<EstudianteWS> benefiariosActivos,benefiariosInactivos;
	private EstudianteWS estSel;	
	
	//Formato para fecha
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy", new Locale("ES"));
	/**
	 * Pattern used only for hoy, which arrives with a one- or two-digit day and a numeric month.
	 */
	SimpleDateFormat formato = new SimpleDateFormat("d/MM/yyyy");
	
	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_consultar_grupo);
	  context=this;
	  
	  //Recibe parametros
	  Bundle extras=getIntent().getExtras();
	  // All five extras are read without null checks, so the launching screen must supply every
	  // one of them before the values are painted below.
	  estudianteSesion=extras.getParcelable("ESTUDIANTE");
	  programaSel=extras.getParcelable("PROGRAMA");
	  asignaturaSel=extras.getParcelable("ASIGNATURA");
	  grupoSel=extras.getParcelable("GRUPO");
	  hoy=extras.getString("FECHA");
	  
	  //Obtiene id de objetos de la vista
	  TextView estudiante=(TextView) this.findViewById(R.id.estudiante);
	  TextView nombrePrograma=(TextView) this.findViewById(R.id.nombrePrograma);
	  TextView nombreAsignatura=(TextView) this.findViewById(R.id.nombreAsignatura);
	  TextView nombreGrupo=(TextView) this.findViewById(R.id.nombreGrupo);
	  TextView capacidad=(TextView) this.findViewById(R.id.capacidad);
	  TextView ocupados=(TextView) this.findViewById(R.id.ocupados);
	  botones=(LinearLayout)this.findViewById(R.id.relativeFooter);
	  
	  //Pinta los datos
	  estudiante.setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());
	  nombrePrograma.setText(programaSel.getNombrePrograma()); 
	  nombreAsignatura.setText(asignaturaSel.getNombre()); 
	  nombreGrupo.setText(grupoSel.getCodigoG().toString());
	  capacidad.setText(grupoSel.getCupo()); 
	  ocupados.setText(grupoSel.getCupoOcupado()); 
	  
	  //Listas Expandibles
	  List<String> listDataHeader = new ArrayList<String>();
		
	  // "Horario Semanal" is always the first header and "Franja Adicional" is added only when the
	  // group has slots. Group position 0 is therefore always the weekly schedule, which
	  // onChildClick relies on.
	  listDataHeader.add("Horario Semanal");
	  if (grupoSel.getAdicionales().size()>0){
		  listDataHeader.add("Franja Adicional");  
	  }
	
	  // LinkedHashMap keeps the headers' insertion order. The adapter finds each child list by its
	  // header string, so the keys must match the titles exactly.
	  Map<String, List<HorarioWS>> grupoItem =new LinkedHashMap<String, List<HorarioWS>>();
			
		for (String arg : listDataHeader) {
			if(arg.equals("Horario Semanal")){
				//Llena lista de Objetos
				itemHorarios=new ArrayList<HorarioWS>();
				for(HorarioWS item : grupoSel.getHorarios()){
					itemHorarios.add(item);
				}
				grupoItem.put(arg, itemHorarios);
			}else if(grupoSel.getAdicionales().size()>0){
				//Llena lista de Objetos
				itemFranjas=new ArrayList<HorarioWS>();
				for(HorarioWS item2 : grupoSel.getAdicionales()){
					itemFranjas.add(item2);
				}
				// itemFranjas is created only here and in onPostExecute. When the group has no
				// slots it stays null, which the save and delete branches check.
				grupoItem.put(arg, itemFranjas);
			}		
		}
		
		// get the listview
		expListView = (ExpandableListView) findViewById(R.id.ExerciseELV);
        	
        //Adaptador Expandible
        listAdapter=new ExpandableListAdapter(this, listDataHeader, grupoItem);
		expListView.setAdapter(listAdapter);
		
		//Funcion que nos indica cuando un grupo es expandido
		expListView.setOnGroupExpandListener(new OnGroupExpandListener() {

			// Remembers the last expanded group so that expanding another collapses it, keeping at
			// most one group open.
			int previousItem = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousItem){
					expListView.collapseGroup(previousItem);
				}
				
				previousItem = groupPosition;
			}
		});

		
		//Funcion que nos indica cuando un child ha sido clickeado
		expListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
			    // Position 0 is the weekly schedule; any other position can only be the slot
			    // group.
			    if(groupPosition == 0){
			    	tipo=1;
			    }else{
			    	tipo=2;
			    }
				// Keeps the tapped object itself, then offers edit or delete for it.
				horarioSel=(HorarioWS) listAdapter.getChild(groupPosition, childPosition);
				popupAdminHorario();
				return true;
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ayuda, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu (Menu menu){
    	return true;
    }
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.salir:
				popupSalir();
				break;
			case R.id.ayuda:
				popupAyuda();
				break;			
		}
		return true;
	}

	/**
	 * Funcion que muestra popup de cierre de sesion
	 */
	private void popupSalir(){
		// Confirmation dialog for logging out. It is built on the parent activity's window like
		// every other dialog here.
		final Dialog popDialog = new Dialog(this.getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vista = inflater.inflate(R.layout.popop_ok_cancel,
		(ViewGroup) findViewById(R.id.layout_ok_cancel));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vista);

		TextView txtMsj = (TextView) vista.findViewById(R.id.txt_msj);
		Button btnOk = (Button) vista.findViewById(R.id.btn_ok);
		Button btnCancelar = (Button) vista.findViewById(R.id.btn_cancelar);

		btnOk.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));

		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
							
				//Elimina credenciales del sharedPreferences
		        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		        SharedPreferences.Editor editor = preferences.edit();
		        editor.clear();
		        editor.commit();
		        				
				Intent intent = new Intent().setClass(ConsultarGrupoActivity.this, LoginActivity.class);
				startActivity(intent);
				ModulosActivity.fa.finish();
				finish();
			}
		});
		
		btnCancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();

			}
		});

		popDialog.show();
	}

	
	/**
	 * Funcion que muestra popup de ayuda de esta pantalla
	 */
	private void popupAyuda(){
		// Shows this screen's help text in a one-button dialog.
		final Dialog popDialog = new Dialog(this.getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vista = inflater.inflate(R.layout.help,
		(ViewGroup) findViewById(R.id.layout_ok_cancel));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vista);

		TextView txtMsj = (TextView) vista.findViewById(R.id.txt_msj);
		Button btnYes = (Button) vista.findViewById(R.id.btn_yes);

		btnYes.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(context.getResources().getString(R.string.label_msj_ayuda_detalle_grupo_tutor));

		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}
	
	/**
	 * Función que convierte el nombre de los dias completo a su equivalente de dos caracteres
	 * @param dia nombre de dia completo o fecha de la franja
	 * @return
	 * @throws Exception 
	 */
	private String diaFranja(String dia) throws Exception{
		// Turns a day into a two-letter code. The branch depends on the field tipo, not on the
		// argument. With tipo 1 it maps a full Spanish day name, and any unrecognized name yields
		// "DO".
		if(tipo==1){
			if (dia.equals("Lunes")) return "LU";
			else if (dia.equals("Martes")) return "MA";
			else if (dia.equals("Miercoles")) return "MI";
			else if (dia.equals("Jueves")) return "JU";
			else if (dia.equals("Viernes")) return "VI";
			else if (dia.equals("Sabado")) return "SA";
			else return "DO";
		}else{
			// With tipo 2 the argument is a slot date in formatter's pattern. Date.getDay() gives
			// 0 for Sunday up to 6 for Saturday, so a date on a Wednesday gives 3 and then "MI",
			// and 0 falls through to "DO". A date that does not match the pattern throws
			// ParseException.
			int numero;
			numero=formatter.parse(dia).getDay();
			if (numero==1) return "LU";
			else if (numero==2) return "MA";
			else if (numero==3) return "MI";
			else if (numero==4) return "JU";
			else if (numero==5) return "VI";
			else if (numero==6) return "SA";
			else return "DO";			
		}

	}
	
	/**
	 * Función que  formatea las horas con base a la bd
	 * @param cadena
	 * @return la cadena formateada
	 */
	public String formatiarTiempo(String cadena){		
		// Turns "H:MM" into a decimal string: "7:30" gives "7.5", while "7:00", "7:15" and a bare
		// "7" all give "7.0", because only a minute part of exactly "30" adds a half hour.
		String[]t=cadena.split(":");
		String formatToY;
		if (t.length>1&&t[1].equals("30")) {
			formatToY = t[0] + ".5";  
		}else{
			formatToY=t[0]+".0";  
		}
		return formatToY;
	}
	
	/**
	 * Función que  regresa al grupo padre
	 * @param view
	 */
	public void regresar(View view){
		// Asks the parent group screen to step back to its previous view.
		RegistroConsultaTutorActivity.group.okBack();
	}
	
	public void verBeneficiarios(View view){
		// Option 9 loads both beneficiary lists; its result then opens popupBeneficiarios.
		new Consultas().execute(9);
	}
	
	/**
	 * Función para mostrar popup de opciones de administración de horario
	 */
	private void popupAdminHorario(){
	   // Any exception here, such as a slot date that fails to parse, is only printed, and the
	   // dialog is not shown.
	   try{	
		final Dialog popDialog = new Dialog(this.getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vista = inflater.inflate(R.layout.admin_horario, (ViewGroup) findViewById(R.id.layout_admin));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vista);
		
	    Button btnRegresar = (Button) vista.findViewById(R.id.btn_regresar);
	    Button btnEditar = (Button) vista.findViewById(R.id.btn_editar);
	    Button btnEliminar = (Button) vista.findViewById(R.id.btn_eliminar);
	    
		btnRegresar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    popDialog.dismiss();
			}
		});
		
		btnEditar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    popDialog.dismiss();
			    // editar must be true before option 4 runs, because the form opened by that result
			    // reads it to preselect values and lock fields.
			    editar=true;
			    new Consultas().execute(4);
			}
		});
		
		// A slot dated before today cannot be edited. The slot date is parsed with formatter,
		// today with formato, and a slot dated today stays editable.
		if(tipo==2&&(formatter.parse(horarioSel.getDia()).before(formato.parse(hoy)))){
			btnEditar.setEnabled(false);
			btnEditar.setBackgroundResource(R.drawable.btn_enable);
			btnEditar.setTextColor(getResources().getColor(R.color.plain));
		}
		
		btnEliminar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    popDialog.dismiss();
			    
			    //Valida que el horario que va a eliminar no sea su unico horario
			    if(itemHorarios.size()==1 && tipo==1){
			    	popup(context.getResources().getString(R.string.label_msj_validar_horario));
			    }else{
			    	popupEliminar();
			    }
			}
		});
		
		popDialog.show();
	   }catch (Exception e){e.printStackTrace();}
	}

    /**
	 * Función para agregar un horario de clase al grupo
	 * @param view
	 */
	public void agregarHorario(View view){
		// Clearing editar makes option 4 open an empty form for a new weekly entry.
		tipo=1;
		editar=false;
		new Consultas().execute(4);
	}
	
	/**
	 * Función para agregar una franja adicional al grupo
	 * @param view
	 */
	public void agregarFranja(View view){
		// Same as agregarHorario, but for a dated slot.
		tipo=2;
		editar=false;
		new Consultas().execute(4);
	}	
	
	/**
	 * Funcion que realiza las validaciones de los campos del horario y la no interferencia con los horario existentes
	 * @param horario es el horario a validar
	 * @return valido indica la validación del horario 
	 * @throws Exception
	 */
	private boolean validarHorario(HorarioWS horario) throws Exception{
		// Field checks run in order and only the first failure sets msj. When editing, the
		// selected entry is then snapshotted, rewritten in numeric form (day code for weekly
		// entries) and removed from its comparison list so it is not compared with its own old
		// time. horaFinGuardar is computed even when a field check failed, but it is only used
		// when valido is still true.
		double horaFinGuardar,horaFinSacada;
		boolean valido=true,libreH=true,libreF=true;
		String[] antes=null;
		
		if(tipo==1&&dia.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
			 msj="DIAH";
			 valido=false;  
		}else if(tipo==2&&fecha.getText().toString().equals("")){
			msj="FEC";
		    valido=false; 
		}else if(horad.getSelectedItem().toString().equals("0")&&minutod.getSelectedItem().toString().equals("00")){
			msj="DU";
		    valido=false; 
		}else if(salon.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
	    	msj="SA";
			valido=false;
		}else if(editar){
			//Copia del horario en edicion, para devolverlo igual si no pasa la validacion
			antes=new String[]{horarioSel.getDia(),horarioSel.getHora(),horarioSel.getDuracion(),horarioSel.getSalon()};
			horarioSel.setHora(formatiarTiempo(horarioSel.getHora()));
			horarioSel.setDuracion(formatiarTiempo(horarioSel.getDuracion()));
			horarioSel.setSalon(null);
			if(tipo==1){
				horarioSel.setDia(diaFranja(horarioSel.getDia()));
				horariosFormateado.remove(horarioSel);
			}else{
				adicionalesFormateado.remove(horarioSel);
			}
			
		}
		
		
		// End time in decimal hours, for example start 9.5 plus duration 2.0 ends at 11.5.
		horaFinGuardar=Double.parseDouble(horario.getHora())+Double.parseDouble(horario.getDuracion());
		
	   	if(valido){	
	   		if(tipo==1){
				// Weekly entries get the 24-hour and overlap checks only when the program allows
				// concurrency and the group already has schedules. Otherwise a weekly entry passes
				// once the field checks pass.
				if(programaSel.isConcurrencia()&&grupoSel.getHorarios()!=null&&!grupoSel.getHorarios().isEmpty()){	
					//Verifica si las horas del horario no pasan de 24 horas
					if(horaFinGuardar>24){
						msj="HO";
				 	    valido=false;   
					}else{
					    //Verifica que no hayan conflictos entre los horarios existentes
						for (HorarioWS horarioS: horariosFormateado){
							if(horario.getDia().equalsIgnoreCase(horarioS.getDia())) {
								horaFinSacada=Double.parseDouble(horarioS.getHora())+Double.parseDouble(horarioS.getDuracion());
								
								// Two ranges are free when the new one ends at or before the
								// existing start, or starts at or after the existing end. With an
								// existing 8.0 plus 2.0 (ends 10.0), a new 9.5 start conflicts and
								// a new 10.0 start does not.
								if((Double.parseDouble(horario.getHora())<Double.parseDouble(horarioS.getHora()))&&(horaFinGuardar<=Double.parseDouble(horarioS.getHora()))){
									libreH=true;
								}else if(Double.parseDouble(horario.getHora())>=horaFinSacada){
								    libreH=true;
								}else{
								    libreH=false;	
								}
								
								if(!libreH){
									break;	
								}							
							}	
						}
						//Muestra mensaje
						if (!libreH){
							msj="IN";
							valido=false;
						}
					}
				}
	   		}else{
	   			// Slots are checked only under the same concurrency flag. Without it, a slot that
	   			// passed the field checks is accepted.
	   			if(programaSel.isConcurrencia()){
	   			  if(horaFinGuardar>24){
	   				msj="HO";
					valido=false;
	   			  }else{
		   			//Verifica que no hayan conflictos entre los horarios existentes (Switch Dia o Fecha)
					for (HorarioWS fecha: adicionalesFormateado){
						if(horario.getDia().equals(fecha.getDia())) {
							horaFinSacada=Double.parseDouble(fecha.getHora())+Double.parseDouble(fecha.getDuracion());
							
							if((Double.parseDouble(horario.getHora())<Double.parseDouble(fecha.getHora()))&&(horaFinGuardar<=Double.parseDouble(fecha.getHora()))){
								libreF=true;
							}else if(Double.parseDouble(horario.getHora())>=horaFinSacada){
								libreF=true;
							}else{
								libreF=false;
							}
							
							if(!libreF){
								break;	
							}	
						}
					}	
					// Only if no slot conflicts, the slot's date is turned into a weekday code and
					// compared with every weekly entry on that weekday.
					if (libreF){
						//Verifica que no hayan conflictos entre los horarios existentes (Horario por dias)
						String dia=diaFranja(horario.getDia()); 
						for (HorarioWS horarioS: horariosFormateado){
							if(dia.equalsIgnoreCase(horarioS.getDia())) {
								horaFinSacada=Double.parseDouble(horarioS.getHora())+Double.parseDouble(horarioS.getDuracion());
								if((Double.parseDouble(horario.getHora())<Double.parseDouble(horarioS.getHora()))&&(horaFinGuardar<=Double.parseDouble(horarioS.getHora()))){
									libreH=true;
								}else if(Double.parseDouble(horario.getHora())>=horaFinSacada){
									libreH=true;
								}else{
									libreH=false;	
								}
								
								if(!libreH){
									break;	
								}	
							}	
						}
					}

					if (!libreF||!libreH){
						//muestra mensaje
						msj="IN";
						valido=false;
					}
				  }
		   		  }			
	 		}
		}			
		// On success the snapshot stays stored until onPostExecute learns the save result and
		// either clears it or restores it; on failure it is restored at once.
		antesEdicion=antes;
		if(!valido){
			restaurarHorario();
		}
		return valido;
	}
	
	/**
	 * Puts back the four values saved before editing and clears the snapshot, so a second call
	 * does nothing more.
	 */
	private void restaurarHorario(){
		if(antesEdicion!=null){
			horarioSel.setDia(antesEdicion[0]);horarioSel.setHora(antesEdicion[1]);horarioSel.setDuracion(antesEdicion[2]);horarioSel.setSalon(antesEdicion[3]);
			antesEdicion=null;
		}
	}
	
	/**
	 * Builds the service format "day;hour;duration;classroom-", for example day "LU", hour "8.0",
	 * duration "2.0" and classroom code 5 give "LU;8.0;2.0;5-".
	 */
	private String horarioConcatenado(HorarioWS horario){
		String horarioNuevo;
		horarioNuevo=horario.getDia()+";"+horario.getHora()+";"+horario.getDuracion()+";"+horario.getSalon()+"-";
		return horarioNuevo;
	}
	
	
	/**
	 * Función para mostrar el dialog para agregar o editar un horario
	 * @throws Exception 
	 */
	private void popupHorario() throws Exception{
		// Builds the add or edit form. It assigns the spinner and date fields that validarHorario
		// and the save handler read afterwards, so it must run after option 4 has filled salones.
		final Dialog popDialog = new Dialog(this.getParent());
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vista = inflater.inflate(R.layout.agregar_horario,
		(ViewGroup) findViewById(R.id.layout_dialog1));
		LinearLayout layout;
		
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vista);
	    // Cleared so that a save cannot reuse a string left by an earlier form.
	    horarioGuardar="";
		
		//Personalizar Título
		TextView titulo = (TextView) vista.findViewById(R.id.titulo);
		if(tipo==1&&!editar){
			titulo.setText(context.getResources().getString(R.string.label_agregar_horario));
		}else if(tipo==2&&!editar){
			titulo.setText(context.getResources().getString(R.string.label_agregar_franja));
		}else if(tipo==1&&editar){
			titulo.setText(context.getResources().getString(R.string.label_editar_horario));
		}
		else{
			titulo.setText(context.getResources().getString(R.string.label_editar_franja));
		}
		
		//Obtiene el ID de todos los objetos en el popup
		TextView programa = (TextView) vista.findViewById(R.id.programa);
		TextView asignatura = (TextView) vista.findViewById(R.id.asignatura);
		Button btnGuardar = (Button) vista.findViewById(R.id.btn_guardar);
        Button btnCancelar = (Button) vista.findViewById(R.id.btn_cancelar);
        
        // A weekly entry shows the day spinner and a slot shows the date field. The shared layout
        // keeps the other hidden.
        if(tipo==1){
		   dia = (Spinner) vista.findViewById(R.id.sp_dia);
		   layout=(LinearLayout)vista.findViewById(R.id.dia);
        }else{
		   fecha = (EditText) vista.findViewById(R.id.texto_fechaI);
		   layout=(LinearLayout)vista.findViewById(R.id.fechaInicio);
        }
        layout.setVisibility(View.VISIBLE);
        hora = (Spinner) vista.findViewById(R.id.sp_hora);
        minuto = (Spinner) vista.findViewById(R.id.sp_minutos);
        horad = (Spinner) vista.findViewById(R.id.sp_horad);
        minutod = (Spinner) vista.findViewById(R.id.sp_minutosd);
	    salon= (Spinner) vista.findViewById(R.id.sp_salon);
		
		//Pinta datos
		programa.setText(programaSel.getNombrePrograma());
		asignatura.setText(asignaturaSel.getNombre());

	    ArrayAdapter<CodigosUbicacionWS> adapter = new ArrayAdapter<CodigosUbicacionWS>(context, 
				android.R.layout.simple_spinner_item, salones);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
		salon.setAdapter(adapter);	
		
		// In edit mode the form is preselected from horarioSel's display strings ("H:MM"), and the
		// day or date and the start time are locked, so only duration and classroom can change.
		if(editar){
			String []horaE=horarioSel.getHora().split(":");
			String []duracionE=horarioSel.getDuracion().split(":");
			
			if(tipo==1){
				// Day position is looked up in dias_values, while the save handler reads dias_keys
				// at the same position, so the two arrays must stay in the same order.
				dia.setSelection(posicion(horarioSel.getDia(),1));
				dia.setEnabled(false);	
			}else{
				fecha.setText(horarioSel.getDia());
				fecha.setEnabled(false);
			}
		    hora.setSelection(posicion(horaE[0],2));
		    minuto.setSelection(posicion(horaE[1],3));
		    horad.setSelection(posicion(duracionE[0],4));
		    // Duration minutes use the same minute array (list 3) as the start minutes.
		    minutod.setSelection(posicion(duracionE[1],3));
		    salon.setSelection(posicionSalon(horarioSel.getSalon()));
		    hora.setEnabled(false);
		    minuto.setEnabled(false);
		}

		btnCancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});
		
		btnGuardar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean validacion=false;
				// A fresh entry per tap, so a failed attempt leaves nothing behind in
				// nuevoHorario.
				nuevoHorario=new HorarioWS();
			
				if(tipo==1){
					nuevoHorario.setDia(getResources().getStringArray(R.array.dias_keys)[dia.getSelectedItemPosition()]);
				}else{
					nuevoHorario.setDia(fecha.getText().toString());
				}
								
				// Start hour is the horas_keys value plus the minutos_keys value at the selected
				// positions, parsed and summed as doubles; for example keys 8 and 0.5 would give
				// "8.5".
				nuevoHorario.setHora(Double.toString(Double.parseDouble((getResources()
						.getStringArray(R.array.horas_keys)[hora.getSelectedItemPosition()]))+
						Double.parseDouble((getResources()
								.getStringArray(R.array.minutos_keys)[minuto.getSelectedItemPosition()]))));
				nuevoHorario.setDuracion(Double.toString(Double.parseDouble((getResources()
						.getStringArray(R.array.duracion_keys)[horad.getSelectedItemPosition()]))+
					Double.parseDouble((getResources()
								.getStringArray(R.array.minutos_keys)[minutod.getSelectedItemPosition()]))));
				CodigosUbicacionWS s=(CodigosUbicacionWS) salon.getSelectedItem();
				// The placeholder row carries code -1; validarHorario rejects it by its label
				// before anything is sent.
				nuevoHorario.setSalon(s.getCodigo().toString());
				
				try {
					// If validation throws, for example on an unparsable date, validacion stays
					// false and the failure branch runs.
					validacion=validarHorario(nuevoHorario);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(validacion){
				     // horarioGuardar must be set before option 8 runs, since the task sends it.
				     horarioGuardar=horarioConcatenado(nuevoHorario);
				     
				     // The display copy takes spinner labels and "H:MM" strings, so the list shows
				     // what the tutor picked rather than the numeric values sent.
				     nuevoHorarioMostrar=new HorarioWS();
					if(tipo==1){
					     nuevoHorarioMostrar.setDia(dia.getSelectedItem().toString());
					}else{
					     nuevoHorarioMostrar.setDia(fecha.getText().toString());
					}
					
					nuevoHorarioMostrar.setHora(hora.getSelectedItem().toString()+":"+minuto.getSelectedItem().toString());
					nuevoHorarioMostrar.setDuracion(horad.getSelectedItem().toString()+":"+minutod.getSelectedItem().toString());
					nuevoHorarioMostrar.setSalon(salon.getSelectedItem().toString());
					
					// The form closes right away; success or failure is reported later by
					// onPostExecute.
					new Consultas().execute(8);
					
					popDialog.dismiss();
				}else{
					if(msj.equals("HO")){
						popup(context.getResources().getString(R.string.label_msj_HOR));
					}else if(msj.equals("DIAH")){
						popup(context.getResources().getString(R.string.label_msj_DIAH));
				    }else if(msj.equals("FEC")){
				    	popup(context.getResources().getString(R.string.label_msj_FEC));
				    }else if(msj.equals("DU")){
				    	popup(context.getResources().getString(R.string.label_msj_DU));
				    }else if(msj.equals("SA")){
				    	popup(context.getResources().getString(R.string.label_msj_SA));
				    }else if(msj.equals("IN")){
				    	popup(context.getResources().getString(R.string.label_msj_IN));
				    }
				}
			}
		});

		popDialog.show();
	}
	
	/**
	 * Returns the index of cadena in the chosen array (1 days, 2 hours, 3 minutes, 4 durations).
	 * When it is not found it returns the array length, one past the last index.
	 */
	private Integer posicion(String cadena,int lista) {
		String []array = null;
		int cont=0;
		if(lista==1){
			array=getResources().getStringArray(R.array.dias_values);
		}else if(lista==2){
			array=getResources().getStringArray(R.array.horas_keys);
		}else if(lista==3){
			array=getResources().getStringArray(R.array.minutos_values);
		}else if(lista==4){
			array=getResources().getStringArray(R.array.duracion_keys);
		}
		
		for(String s: array) {
		    if(s.equals(cadena)){
		    	return cont;
		    }
		    cont++;
		}
		return cont;
	}
	
	/**
	 * Matches the classroom by name, not code. When no name matches it returns salones.size(), one
	 * past the last item.
	 */
	private Integer posicionSalon(String cadena) {
		int cont=0;
		for(CodigosUbicacionWS s: salones) {
		    if(s.getNombre().equals(cadena)){
		    	return cont;
		    }
		    cont++;
		}
		return cont;
	}

    /**
	 * Funcion para seleccionar la fecha inicial de seleccion
	 * 
	 * @param view
	 */
	public void seleccionarFecha(View view) {
		// Opens managed dialog 1, built by onCreateDialog below.
		showDialog(1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on mYear, mMonth and mDay and uses the same date as its minimum.
		// Managed dialogs are created once per id, so later calls reuse this picker and the
		// minimum set the first time.
		Calendar fechaSeleccionada = Calendar.getInstance();
		fechaSeleccionada.set(mYear, mMonth, mDay);
		switch (id) {
		case 1:
			DatePickerDialog dp= new DatePickerDialog(this.getParent(), lisInicio, mYear, mMonth,
					mDay);
			dp.getDatePicker().setMinDate(fechaSeleccionada.getTimeInMillis());
			return dp;

		}
		return null;
	}

	/**
	 * Escuchador para seleccion de la fecha inicial
	 */
	DatePickerDialog.OnDateSetListener lisInicio = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			// Stores the pick and writes it to the slot form in formatter's pattern, the pattern
			// diaFranja and popupAdminHorario parse.
			mYear = year;
			mMonth = month;
			mDay = dayOfMonth;
			Calendar fechaSeleccionada = Calendar.getInstance();
			fechaSeleccionada.set(mYear, mMonth, mDay);
			String c = formatter.format(fechaSeleccionada.getTime());
			fecha.setText(c);

		}
	};
	
	
	/**
	 * Shows the selected entry's values for confirmation; confirming runs option 14.
	 */
	public void popupEliminar(){
	   final Dialog popDialog = new Dialog(this.getParent());
	   LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	   View vista = inflater.inflate(R.layout.eliminar_horario_tutor, (ViewGroup) findViewById(R.id.layout_dialog1));
	
	   popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   popDialog.setContentView(vista);
	   
	   //Pinta datos
	   TextView asignatura = (TextView) vista.findViewById(R.id.asignatura);
	   TextView dia = (TextView) vista.findViewById(R.id.dia);
	   TextView hora = (TextView) vista.findViewById(R.id.hora);
	   TextView duracion = (TextView) vista.findViewById(R.id.duracion);
	   TextView salon = (TextView) vista.findViewById(R.id.salon);
	   asignatura.setText(asignaturaSel.getNombre());
	   dia.setText(horarioSel.getDia());
	   hora.setText(horarioSel.getHora());
	   duracion.setText(horarioSel.getDuracion()+" h");
	   salon.setText(horarioSel.getSalon());
	   
	   Button btnEliminar = (Button) vista.findViewById(R.id.btn_eliminar);
	   Button btnCancelar = (Button) vista.findViewById(R.id.btn_cancelar);
	   
	   btnEliminar.setOnClickListener(new OnClickListener() {
		   @Override
		   public void onClick(View v) {
			   popDialog.dismiss();
			   new Consultas().execute(14);
		   }
	   });
	
	   btnCancelar.setOnClickListener(new OnClickListener() {
		   @Override
		   public void onClick(View v) {
		   popDialog.cancel();
		   }
	   });
	   popDialog.show();
	}
	
	
	/**
	 * Función para mostrar popup de estudiantes beneficiarios
	 */
	private void popupBeneficiarios(){
	   // Headers are added only for non-empty lists. The empty view is used only when both lists
	   // are null; otherwise the adapter gets whatever headers exist.
	   final Dialog popDialog = new Dialog(this.getParent());
	   LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	   View vista = inflater.inflate(R.layout.beneficiarios_grupo, null);
	
	   popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   popDialog.setContentView(vista);
	   
       //Obtiene el ID de todos los objetos en el popup
	   final TextView nombrePrograma=(TextView) vista.findViewById(R.id.nombrePrograma);
	   final TextView nombreAsignatura=(TextView) vista.findViewById(R.id.nombreAsignatura);
	   final TextView nombreGrupo=(TextView) vista.findViewById(R.id.nombreGrupo);
	   final TextView ocupados =(TextView) vista.findViewById(R.id.ocupados);
	   final LinearLayout regresar=(LinearLayout) vista.findViewById(R.id.relativeFooter);
	   
	   Button btnRegresar = (Button) vista.findViewById(R.id.btn_regresar);
	   
	   //Pinta datos
	   nombrePrograma.setText(programaSel.getNombrePrograma());
	   nombreAsignatura.setText(asignaturaSel.getNombre());
	   nombreGrupo.setText(grupoSel.getCodigoG().toString());
	   ocupados.setText(grupoSel.getCupoOcupado());
	   
	   btnRegresar.setOnClickListener(new OnClickListener() {
		   @Override
		   public void onClick(View v) {
		   popDialog.cancel();
		   }
	   });
	    
	   //Lista Expandible
	   List<String> listDataHeader = new ArrayList<String>();
	   Map<String, List<EstudianteWS>> listBeneficiarios =new LinkedHashMap<String, List<EstudianteWS>>();
	   
	   if(benefiariosActivos!=null&&benefiariosActivos.size()>0){
		   listDataHeader.add("Beneficiarios Actuales");
	   }
	   if(benefiariosInactivos!=null&&benefiariosInactivos.size()>0){
		   listDataHeader.add("Beneficiarios Retirados");
	   }
			
	   for (String arg : listDataHeader) {
		   if(arg.equals("Beneficiarios Actuales")){
			   //Llena lista de Objetos
			   listBeneficiarios.put(arg, benefiariosActivos);
		   }else{
			   listBeneficiarios.put(arg, benefiariosInactivos);
		   }		
	   }
	   
	   // get the listview
	   final ExpandableListView expListView = (ExpandableListView) vista.findViewById(R.id.ExerciseELV);
	   // The adapter receives the footer layout so it can hide the back button while a group is
	   // expanded.
	   if (benefiariosActivos==null&&benefiariosInactivos==null){
		   View emptyView = (View) vista.findViewById(R.id.emptyListView);
	       expListView.setEmptyView(emptyView);
	   }else{
		   //Adaptador Expandible
		    final ExpandableListAdapterB expListAdapter=new ExpandableListAdapterB(this, listDataHeader, listBeneficiarios,regresar);
		    expListView.setAdapter(expListAdapter);
		   
		    //Funcion que nos indica cuando un child ha sido clickeado
		    expListView.setOnChildClickListener(new OnChildClickListener() {
			   	public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
				   	estSel=(EstudianteWS) expListAdapter.getChild(groupPosition, childPosition);
				   	// The group title is passed so the detail can label the date as an enrollment
				   	// or a withdrawal date.
				   	popupDetalle((String) expListAdapter.getGroup(groupPosition));
					return true;
			   	}
		   });
	   
		    //Funcion que nos indica cuando un grupo es expandido
		   expListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			   int previousItem = -1;
			   @Override
			   public void onGroupExpand(int groupPosition) {
				   if (groupPosition != previousItem){
					   expListView.collapseGroup(previousItem);
				   }
				   previousItem = groupPosition;
			   }
		   });
	   }
	   
	   popDialog.show();
	}
	
	/**
	 * Función que muestra el detalle del estudiante
	 * @param detalle
	 */
	private void popupDetalle(String detalle){
		// Fields are filled before setContentView, which is called just before showing.
		final Dialog popDialog = new Dialog(this.getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vista = inflater.inflate(R.layout.detalle_beneficiario,null);
		
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				//Obtiene el ID de todos los objetos en el popup
		TextView codigo =(TextView) vista.findViewById(R.id.codigo);
		TextView telefono =(TextView) vista.findViewById(R.id.telefono);
		TextView correo =(TextView) vista.findViewById(R.id.correo);
		TextView fecha =(TextView) vista.findViewById(R.id.fecha);
		TextView txtFecha =(TextView) vista.findViewById(R.id.txt_fecha);

		//Personalizar Etiqueta fecha
		if(detalle.equals("Beneficiarios Actuales")){
			fecha.setText(context.getResources().getString(R.string.label_fecha_inscripcion));
		}else{
			fecha.setText(context.getResources().getString(R.string.label_fecha_retiro));
		}
					    		
		//Boton Aceptar
	    Button btnOk = (Button) vista.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    popDialog.dismiss();
			}
		});
		
		//Pinta datos
    	codigo.setText(estSel.getCodigo()+" - "+estSel.getNombreCompleto());
    	telefono.setText(estSel.getTelefono());
    	correo.setText(estSel.getCorreo());
    	txtFecha.setText(estSel.getFecha());

		popDialog.setContentView(vista);		   
		popDialog.show();
	}

	/**
     * Funcion popup general
     * 
     * @param msj
     */
    public void popup(String msj) {
       
        // General one-button message dialog used for every result and validation message.
        final Dialog popDialog = new Dialog(this.getParent());
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View vista = inflater.inflate(R.layout.popup_ok, (ViewGroup) findViewById(R.id.layout_ok));
      
        popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popDialog.setContentView(vista);

        TextView txtMsj = (TextView) vista.findViewById(R.id.txt_msj);
        Button btnYes = (Button) vista.findViewById(R.id.btn_yes);
        txtMsj.setText(msj);
        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.dismiss();
            }
        });
        popDialog.show();
    }
    
    /**
     * Funcion que sirve para validar si hay acceso a internet
     */
    public boolean isNetworkAvailable() {
	     // Checks only that an active network reports itself connected, not that the service
	     // responds.
	     ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
	     NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo(); 
	     return activeNetworkInfo != null && activeNetworkInfo.isConnected(); 
    }
	
	/**
	 * Runs one service option per instance. doInBackground returns the option code itself on
	 * success, 1 with no network, or 2 on any exception, and onPostExecute branches on that code.
	 * guardar and cantRegistros belong to each instance.
	 */
	private class Consultas extends AsyncTask<Integer, Void, Integer> {
		private ProgressDialog pDialogo;
		private boolean guardar;
		private Integer cantRegistros;
		
		@Override
		protected void onPreExecute() {
			// The non-cancelable progress dialog blocks the screen until onPostExecute dismisses
			// it.
			pDialogo = new ProgressDialog(ConsultarGrupoActivity.this.getParent());
			pDialogo.show();
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
						
			Integer opcion;
			opcion=params[0];
			
			try{
				if(isNetworkAvailable()){
					ConexionWS obj = new ConexionWS();
					// Option 4 rebuilds the classroom list and both comparison lists from scratch
					// on every form opening.
					if(opcion==4){
						//Consulta los salones
						salones=new ArrayList<CodigosUbicacionWS>();
						horariosFormateado=new ArrayList<HorarioWS>();
						adicionalesFormateado=new ArrayList<HorarioWS>();
						
						//Agrega la opcion por defecto de seleccion
						CodigosUbicacionWS seleccione=new CodigosUbicacionWS();
						seleccione.setCodigo(-1);
						seleccione.setNombre(context.getResources().getString(R.string.label_seleccione));
						salones.add(0,seleccione);
						
						ArrayList<CodigosUbicacionWS> salonesProgramaC=obj.invocarSalonesPrograma(programaSel.getCodigoPrograma(), "salonesPrograma");						
						// A null service result leaves only the placeholder.
						if(salonesProgramaC!=null) salones.addAll(salonesProgramaC);
						
						//Consulta los grupos del programa del tutor
						gruposTutoria=obj.invocarGruposPrograma(programaSel.getCodigoPrograma(), programaSel.getAno(), programaSel.getPeriodo(), estudianteSesion.getCodigoEstudiante(), "gruposProgramaTutor");
						
						//Llenar lista para validacion de horario y fechas
						for(GrupoWS g :gruposTutoria){
							horariosFormateado.addAll(g.getHorarios());
							adicionalesFormateado.addAll(g.getAdicionales());
						}
												
						//Fecha minima de la franja: el dia siguiente a hoy
						if(tipo==2){
							Calendar fechaSeleccionada = Calendar.getInstance();
							fechaSeleccionada.setTime(formato.parse(hoy));
							fechaSeleccionada.add(Calendar.DATE, 1);
							mYear=fechaSeleccionada.get(Calendar.YEAR);
							mMonth=fechaSeleccionada.get(Calendar.MONTH);
							mDay=fechaSeleccionada.get(Calendar.DAY_OF_MONTH);
						}
					}else if(opcion==8){
						if(!editar){
							if(tipo==1){
								guardar=obj.guardarHorario(programaSel.getAno(), programaSel.getPeriodo(), asignaturaSel.getCodigo(), grupoSel.getCodigoG(), estudianteSesion.getCodigoEstudiante(), horarioGuardar, programaSel.getCodigoPrograma(), "guardarOModificarHorario");
							}else{
								guardar=obj.guardarFranja(programaSel.getAno(), programaSel.getPeriodo(), asignaturaSel.getCodigo(), grupoSel.getCodigoG(),horarioGuardar, programaSel.getCodigoPrograma(),"guardarOModificarFranja");
							}
						}else{
							if(tipo==1){
								guardar=obj.editarHorario(programaSel.getAno(), programaSel.getPeriodo(), asignaturaSel.getCodigo(), grupoSel.getCodigoG(), estudianteSesion.getCodigoEstudiante(), horarioConcatenado(horarioSel), horarioGuardar, programaSel.getCodigoPrograma(), "editarHorario");
							}else{
								guardar=obj.editarFranja(programaSel.getAno(), programaSel.getPeriodo(), asignaturaSel.getCodigo(), grupoSel.getCodigoG(), horarioConcatenado(horarioSel), horarioGuardar, programaSel.getCodigoPrograma(), "editarFranja");
							}
						}
					}else if(opcion==14){
						// Option 14 rebuilds the selected entry in numeric form with classroom "0"
						// and sends it through the same save calls used for adding.
						HorarioWS h=new HorarioWS();
						if(tipo==1){
							h.setDia(diaFranja(horarioSel.getDia()));
						}else{
							h.setDia(horarioSel.getDia());
						}
						h.setHora(formatiarTiempo(horarioSel.getHora()));
						h.setDuracion(formatiarTiempo(horarioSel.getDuracion()));
						h.setSalon("0");
						
						horarioGuardar=horarioConcatenado(h);
						
						if(tipo==1){
							guardar=obj.guardarHorario(programaSel.getAno(), programaSel.getPeriodo(), asignaturaSel.getCodigo(), grupoSel.getCodigoG(), estudianteSesion.getCodigoEstudiante(), horarioGuardar, programaSel.getCodigoPrograma(), "guardarOModificarHorario");
						}else{
							// A slot is sent only when the service reports zero registrations for
							// that date and hour; a null count or any registrations leaves guardar
							// false.
							cantRegistros=obj.invocarCantRegistros(h.getDia(), h.getHora(), programaSel.getAno(), programaSel.getPeriodo(), asignaturaSel.getCodigo(), grupoSel.getCodigoG(), "cantidadRegistroFranja");
							if(cantRegistros!=null&&cantRegistros==0){
								guardar=obj.guardarFranja(programaSel.getAno(), programaSel.getPeriodo(), asignaturaSel.getCodigo(), grupoSel.getCodigoG(),horarioGuardar, programaSel.getCodigoPrograma(),"guardarOModificarFranja");
							}else{
								guardar=false;
							}
						}
					}else if(opcion==9){
						// Two calls with the same arguments, the boolean selecting active (true)
						// or withdrawn (false) beneficiaries.
						benefiariosActivos=obj.invocarBeneficiarios(programaSel.getAno(),programaSel.getPeriodo(),asignaturaSel.getCodigo(),grupoSel.getCodigoG(), programaSel.getCodigoPrograma(), estudianteSesion.getCodigoEstudiante(), true, "beneficiariosGrupo");
						benefiariosInactivos=obj.invocarBeneficiarios(programaSel.getAno(),programaSel.getPeriodo(),asignaturaSel.getCodigo(),grupoSel.getCodigoG(), programaSel.getCodigoPrograma(), estudianteSesion.getCodigoEstudiante(), false, "beneficiariosGrupo");
					}
				}else{
					opcion=1;
				}
			}catch(Exception e){
				// Any failure, including date parsing and service errors, becomes result 2.
				System.out.print(e.getMessage());
				opcion=2;
			}
			return opcion;
		}
		
		@Override
		protected void onPostExecute(Integer result){
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialogo.dismiss();
			// Network or service failure undoes any rewrite of horarioSel made during validation.
			if (result ==1||result==2){
				restaurarHorario();
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			}else if (result==4){
				try {
					popupHorario();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(result==8){
				// Four outcomes: new entry saved, new entry failed, edit saved, edit failed. Only
				// the successful ones touch the adapter.
				if(guardar && !editar){
					if(tipo==1){
						itemHorarios.add(nuevoHorarioMostrar);
						listAdapter.gruposHorarios.put("Horario Semanal", itemHorarios);
					}else{
						// itemFranjas is null when the group had no slots or the last one was
						// deleted; adding the title makes the adapter show the group again.
						if(itemFranjas==null){
							itemFranjas=new  ArrayList<HorarioWS>();
							listAdapter.titulos.add("Franja Adicional");
						}	
						itemFranjas.add(nuevoHorarioMostrar);
						listAdapter.gruposHorarios.put("Franja Adicional", itemFranjas);
					}
					listAdapter.notifyDataSetChanged();
					popup(context.getResources().getString(R.string.label_msj_exito_beneficio));
				}else if(!guardar && !editar){
					popup(context.getResources().getString(R.string.label_msj_fallido_beneficio));
				}
				else if(guardar && editar){
					if(tipo==1){
						// The new display entry goes to the end and the old object is removed, so
						// an edited entry moves to the bottom of its group.
						itemHorarios.add(nuevoHorarioMostrar);
						itemHorarios.remove(horarioSel);
						listAdapter.gruposHorarios.put("Horario Semanal", itemHorarios);
					}else{
						if(itemFranjas==null){
							itemFranjas=new  ArrayList<HorarioWS>();
							listAdapter.titulos.add("Franja Adicional");
						}	
						itemFranjas.add(nuevoHorarioMostrar);
						itemFranjas.remove(horarioSel);
						listAdapter.gruposHorarios.put("Franja Adicional", itemFranjas);
					}
					listAdapter.notifyDataSetChanged();
					// The snapshot is dropped because the old entry has already left the list.
					antesEdicion=null;
					popup(context.getResources().getString(R.string.label_msj_exito_edicion));
				}else{
					restaurarHorario();
					popup(context.getResources().getString(R.string.label_msj_fallido_edicion));
				}
			}else if(result==14){
				if(guardar){
					if(tipo==1){
						// Deleting the last slot removes its header and map entry, sets
						// itemFranjas back to null and resets itemFranja. That group's view no
						// longer redraws, so without the reset the footer buttons could stay
						// hidden.
						itemHorarios.remove(horarioSel); 
					    listAdapter.gruposHorarios.put("Horario Semanal", itemHorarios);
					}else{
						itemFranjas.remove(horarioSel); 
						if(itemFranjas.size()==0){
							listAdapter.gruposHorarios.remove("Franja Adicional");
							listAdapter.titulos.remove("Franja Adicional");
							itemFranjas=null;
							listAdapter.itemFranja=true;
						}else{
							listAdapter.gruposHorarios.put("Franja Adicional", itemFranjas);
						}
					}				  
					listAdapter.notifyDataSetChanged();
					popup(context.getResources().getString(R.string.label_msj_exito_eliminar_insc));
				}else{
					// A slot refusal with registrations gets its own message; every other failure
					// gets the generic one.
					if(tipo==2&&cantRegistros!=null&&cantRegistros>0){
						popup(context.getResources().getString(R.string.label_msj_no_eliminar_franja));
					}else{
						popup(context.getResources().getString(R.string.label_msj_fallido_eliminar));
					}
				}
			}else if(result==9){
				popupBeneficiarios();
			}
		}
	}
	
	/**
	 * Adaptador para Lista Expandible (Beneficiarios)
	 *
	 */
	private class ExpandableListAdapterB extends BaseExpandableListAdapter {

		/**
		 * Adapter for the beneficiaries dialog. It finds each child list by its header title and
		 * hides the dialog's back footer while a group is expanded.
		 */
		private Activity context;
		private Map<String, List<EstudianteWS>> estudiantes;
		private List<String> titulos;
		private LinearLayout regresar;
		/**
		 * Each flag is true while its group is collapsed. The footer shows only when both are
		 * true, and getGroupView updates them on each redraw.
		 */
		private boolean itemActivos=true,itemInactivos=true;
	
		public ExpandableListAdapterB(Activity context, List<String> titulos,
				Map<String, List<EstudianteWS>> estudiantes,LinearLayout regresar) {
			this.context = context;
			this.estudiantes = estudiantes;
			this.titulos = titulos;
			this.regresar=regresar;
		}

		public Object getChild(int groupPosition, int childPosition) {
			// The child list is found by the group's title, so titles and map keys must match.
			return estudiantes.get(titulos.get(groupPosition)).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final EstudianteWS est = (EstudianteWS) getChild(groupPosition,childPosition);
			LayoutInflater inflater = context.getLayoutInflater();

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_beneficiario, null);
			}

			TextView codigo = (TextView) convertView.findViewById(R.id.codigo);
			codigo.setText(est.getCodigo());
			
			TextView nombre = (TextView) convertView.findViewById(R.id.nombre);
			nombre.setText(est.getNombreCompleto());

			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return estudiantes.get(titulos.get(groupPosition)).size();
		}

		public Object getGroup(int groupPosition) {
			return titulos.get(groupPosition);
		}

		public int getGroupCount() {
			return titulos.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			String titulo = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.group_item, null);
			}
			TextView item = (TextView) convertView.findViewById(R.id.titulo);
			item.setTypeface(null, Typeface.BOLD);
			item.setText(titulo);
			
			//Identifica que Lista Expandible se abrio (oculta el boton regresar)
			if(titulo.equals("Beneficiarios Actuales")){
				if (isExpanded){
					itemActivos=false;
				}else{
					itemActivos=true;
				}
			}else{
				 if(titulo.equals("Beneficiarios Retirados")){
					 if (isExpanded){
						 itemInactivos=false;
					 }else{
						 itemInactivos=true;
					 }
				 }
			}
			
			if(itemActivos&&itemInactivos){
				regresar.setVisibility(View.VISIBLE);
			}else{
				regresar.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		/**
		 * Ids are positions; this list is not changed after creation.
		 */
		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	/**
	 * Adaptador para Lista Expandible (Horarios)
	 */
	public class ExpandableListAdapter extends BaseExpandableListAdapter {

		/**
		 * Adapter for the schedule list. onPostExecute changes gruposHorarios, titulos and
		 * itemFranja directly and then calls notifyDataSetChanged.
		 */
		private Context context;
		private Map<String, List<HorarioWS>> gruposHorarios;
		private List<String> titulos;
		/**
		 * Each flag is true while its group is collapsed. The activity's footer buttons (botones)
		 * show only when both are true.
		 */
		private boolean itemHorario=true,itemFranja=true;
	
		public ExpandableListAdapter(Context context, List<String> titulos,
				Map<String, List<HorarioWS>> gruposHorarios) {
			this.context = context;
			this.gruposHorarios = gruposHorarios;
			this.titulos = titulos;
		}

		public Object getChild(int groupPosition, int childPosition) {
			// Child lists are found by header title, so "Horario Semanal" and "Franja Adicional"
			// must match the keys used in onCreate and onPostExecute.
			return gruposHorarios.get(titulos.get(groupPosition)).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final HorarioWS horario = (HorarioWS) getChild(groupPosition,childPosition);

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.child_item, null);
			}

			TextView dia = (TextView) convertView.findViewById(R.id.dia);
			dia.setText(horario.getDia());
			
			TextView hora = (TextView) convertView.findViewById(R.id.hora);
			hora.setText(horario.getHora());
			
			TextView salon = (TextView) convertView.findViewById(R.id.salon);
			salon.setText(horario.getSalon());
				
			TextView duracion = (TextView) convertView.findViewById(R.id.duracion);
			duracion.setText(horario.getDuracion()+" h");
			
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return gruposHorarios.get(titulos.get(groupPosition)).size();
		}

		public Object getGroup(int groupPosition) {
			return titulos.get(groupPosition);
		}

		public int getGroupCount() {
			return titulos.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			String titulo = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.group_item, null);
			}
			TextView item = (TextView) convertView.findViewById(R.id.titulo);
			item.setTypeface(null, Typeface.BOLD);
			item.setText(titulo);
			
			//Identifica que Lista Expandible se abrio (oculta los botones)
			if(titulo.equals("Horario Semanal")){
				if (isExpanded){
					itemHorario=false;
				}else{
					itemHorario=true;
				}
			}else if(titulo.equals("Franja Adicional")){
					if (isExpanded){
						itemFranja=false;
					}else{
						itemFranja=true;
					}
			}
			
			if(itemHorario&&itemFranja){
				botones.setVisibility(View.VISIBLE);
			}else{
				botones.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		public boolean hasStableIds() {
			// Ids are positions, and positions shift when entries are added or removed.
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

}
