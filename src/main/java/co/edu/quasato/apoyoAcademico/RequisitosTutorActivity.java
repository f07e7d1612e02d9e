/*
 * Lists the requirements a student failed for a support program, using the
 * activity_requisitos_tutor layout, with the student's code and name and the program name as
 * header. onCreate takes the requirements, student and program name from the intent extras and
 * hands them to showActivity, which maps each requirement to a row of row_requisitos. Back
 * navigation, whether by button or hardware key, is delegated to the static group of
 * RegistroProgramaApoyoTutorActivity. The menu's sign-out item opens a confirmation dialog that
 * clears preferences and returns to the login screen.
 */
package co.edu.quasato.apoyoAcademico;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.RequisitoExigidoWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class RequisitosTutorActivity extends Activity {
	
	/**
	 * Filled from the REQUISITOS extra; each element becomes one row, and an empty list leaves the
	 * ListView empty.
	 */
	private ArrayList<RequisitoExigidoWS> requisitosNocumplidos;
	private EstudianteUisWs estudianteSesion;
	
	private ListView list;
	private ListAdapter adapter;
	/**
	 * Reassigned for every requirement in showActivity so no two rows share a map.
	 */
	private HashMap<String,String> map2;
	private ArrayList<HashMap<String,String>>mylist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requisitos_tutor);
		
		// The intent must supply REQUISITOS, ESTUDIANTE and NOMBREPROGRAMA, since the extras are
		// used without checks.
		Bundle extras = getIntent().getExtras();		
		requisitosNocumplidos = extras.getParcelableArrayList("REQUISITOS");
		estudianteSesion = extras.getParcelable("ESTUDIANTE");
		String nombrePrograma = extras.getString("NOMBREPROGRAMA");
		
        list = (ListView) findViewById(R.id.listView2);
        TextView estudiante = (TextView) findViewById(R.id.estudiante);
        TextView tituloPrograma  = (TextView) findViewById(R.id.titulo);
        TextView sub_titulo = (TextView) findViewById(R.id.titulo1);
		
		estudiante.setText( estudianteSesion.getCodigoEstudiante() + " - " + estudianteSesion.getNombreCompleto() );
		tituloPrograma.setText( nombrePrograma );
		sub_titulo.setText( String.format(getResources().getString(R.string.label_requisitos_NO_aprobados)) );
		
		// Called only after list is found, because showActivity attaches the adapter to it.
		showActivity();
	}
	
	
	/**
     * Infla el menu
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.modulos, menu);
        
        return true;
    }
    
    /**
     * Recarga el menu antes de mostrarlo
     */
    @Override
	public boolean onPrepareOptionsMenu (Menu menu)	{
    	// The menu is cleared and inflated again on every opening, keeping a single copy of the
    	// R.menu.modulos items.
    	menu.clear();
        onCreateOptionsMenu(menu);
        return true;
    }
    
    /**
     * Accion al elegir algun item del menu
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
      switch (item.getItemId()){
	      case R.id.salir: // Cerrar sesion del usuario
			popupSalir();
		 break;
	  }

      // Every item is reported handled, even those the switch ignores.
      return true;
    }
    
    /**
     * Abre el popup para cerrar sesion
     */
    private void popupSalir(){
	    
	    final Dialog popDialog = new Dialog( this.getParent() );
	    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	    View layout = inflater.inflate(R.layout.popop_ok_cancel, (ViewGroup) findViewById(R.id.layout_ok_cancel));
	    
	    // Must precede setContentView, because Android rejects feature requests after content has
	    // been added.
	    popDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
	    popDialog.setContentView(layout);
	
	    TextView mensaje = (TextView) layout.findViewById(R.id.txt_msj);
	    Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
	    Button btn_cancelar = (Button) layout.findViewById(R.id.btn_cancelar);
	
	    btn_ok.setText( getResources().getString(R.string.label_aceptar) );
	    mensaje.setText( getResources().getString(R.string.label_msj_confirmacion_cerrar) );
	    
	    btn_ok.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	popDialog.dismiss();
	        	
	            SharedPreferences preferencias = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	            Editor editor = preferencias.edit();
	            editor.clear(); // Se eliminan todas las preferencias
	            // commit is synchronous, so the cleared preferences are saved before the login
	            // screen is launched.
	            editor.commit();
	            
	        	// Reiniciar toda la aplicacion
				final Intent intent = (new Intent()).setClass(RequisitosTutorActivity.this,LoginActivity.class);
				RequisitosTutorActivity.this.startActivity(intent);
				
				ModulosActivity.fa.finish(); // Cierra la activity modulos
				RequisitosTutorActivity.this.finish(); // Se cierra esta activity
	        }
	    });
	    
	    btn_cancelar.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	popDialog.cancel();
	        }
	    });
	    
	    popDialog.show();
	}
	
	
	/**
	 * Turns each requirement into a map keyed nombre, indicativo and estudiante; SimpleAdapter
	 * pairs these keys by position with R.id.nombre, R.id.indicativo and R.id.estudiante, so both
	 * arrays must change together.
	 */
	public void showActivity(){
		String nom_requisito, indicativo, autor;
		
		mylist = new ArrayList<HashMap<String,String>>();        
		for(RequisitoExigidoWS req: requisitosNocumplidos){

			map2 = new HashMap<String, String>();		
			
			nom_requisito = req.getNombreRequisito();
			map2.put("nombre", nom_requisito);
			
			// Indicator and required value separated by a colon: an indicator Y with a value 2.5
			// gives Y:2.5.
			indicativo = req.getIndicativo() + ":" + req.getValor().toString();
			map2.put("indicativo", indicativo);	
				
			autor = req.getValorEstudiante().toString();
			// The student's own value, shown beside the required one.
			map2.put("estudiante", autor);	
			
			mylist.add(map2);
		}
		
		try {    
			adapter = new SimpleAdapter(this, mylist, R.layout.row_requisitos,
                  new String[] {"nombre","indicativo","estudiante"}, 
                  new int[] {R.id.nombre, R.id.indicativo, R.id.estudiante});       
			list.setAdapter(adapter); 
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Regresa a la pantalla anterior del grupo de registro del programa de apoyo de tutores
	 * @param v
	 */
	public void regresar(View v){
		RegistroProgramaApoyoTutorActivity.group.back();
	}

	/**
	 * Manejo especial del boton atras en la barra del sistema android
	 */
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent msg) {
	    // Back is consumed and sent to the group, stepping back inside the tutor registration
	    // flow; other keys fall through to the default handling.
	    if (KeyCode == KeyEvent.KEYCODE_BACK) {
	    	RegistroProgramaApoyoTutorActivity.group.back();
	    	return true;
	    }
	    return super.onKeyDown(KeyCode, msg);
	}
}
