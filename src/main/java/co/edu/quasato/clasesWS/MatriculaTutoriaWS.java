/*
 * Holds a tutoring enrollment with subject and program names, a subject code, year and period, a
 * nested TutorWS, a nested GrupoWS and a nullable retiroLinea flag, and parcels it as one unit.
 * The nested objects go through writeParcelable and readParcelable, which record each object's
 * class so it can be rebuilt with its own CREATOR. After readToParcel, tutor and grupo are never
 * null, while retiroLinea may be.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class MatriculaTutoriaWS implements Parcelable{

	private String nombreAsignatura;
	private String nombrePrograma;
	private Integer codAsignatura;
	private Integer ano;
	private Integer periodo;
	private TutorWS tutor;
	private GrupoWS grupo;
	
	private Boolean retiroLinea;

	public MatriculaTutoriaWS() {
		super();
	}
	
	public MatriculaTutoriaWS(Parcel parcel) {
		readToParcel(parcel);
	}
	
	/**
	 * Order must mirror writeToParcel: two strings, three ints, then tutor, group and retiroLinea.
	 */
	public void readToParcel(Parcel parcel) {
		this.nombreAsignatura = parcel.readString();
		this.nombrePrograma =  parcel.readString();
		this.codAsignatura = parcel.readInt();
		this.ano = parcel.readInt();
		this.periodo = parcel.readInt();
		
		// readParcelable returns null when null was written, so an empty TutorWS is put in its
		// place and getTutor needs no null check after unparceling.
		tutor = parcel.readParcelable(TutorWS.class.getClassLoader());
		if(tutor == null){
			tutor = new TutorWS();
		}
		
		// The group gets the same fallback: a group written as null comes back as a new GrupoWS
		// whose fields and lists are still null.
		grupo = parcel.readParcelable(GrupoWS.class.getClassLoader());
		if(grupo == null){
			grupo = new GrupoWS();
		}
		
		// readValue pairs with writeValue and keeps null, so unlike the byte flags in the other
		// classes, retiroLinea round-trips as true, false or null.
		retiroLinea = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
	}

	public String getNombreAsignatura() {
		return nombreAsignatura;
	}

	public void setNombreAsignatura(String nombreAsignatura) {
		this.nombreAsignatura = nombreAsignatura;
	}

	public String getNombrePrograma() {
		return nombrePrograma;
	}

	public void setNombrePrograma(String nombrePrograma) {
		this.nombrePrograma = nombrePrograma;
	}

	public Integer getCodAsignatura() {
		return codAsignatura;
	}

	public void setCodAsignatura(Integer codAsignatura) {
		this.codAsignatura = codAsignatura;
	}
	
	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	public Integer getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Integer periodo) {
		this.periodo = periodo;
	}

	public TutorWS getTutor() {
		return tutor;
	}

	public void setTutor(TutorWS tutor) {
		this.tutor = tutor;
	}

	public GrupoWS getGrupo() {
		return grupo;
	}

	public void setGrupo(GrupoWS grupo) {
		this.grupo = grupo;
	}

	public Boolean getRetiroLinea() {
		return retiroLinea;
	}

	public void setRetiroLinea(Boolean retiroLinea) {
		this.retiroLinea = retiroLinea;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(nombreAsignatura);
		parcel.writeString(nombrePrograma);
		// writeInt unboxes codAsignatura, ano and periodo, so all three must be set before
		// parceling.
		parcel.writeInt(codAsignatura);
		parcel.writeInt(ano);
		parcel.writeInt(periodo);
		// The flags argument is passed on unchanged to the nested tutor and group.
		parcel.writeParcelable(tutor, flag);
		parcel.writeParcelable(grupo, flag);
		parcel.writeValue(retiroLinea);
	}
	
	public static final Parcelable.Creator<MatriculaTutoriaWS> CREATOR = new Parcelable.Creator<MatriculaTutoriaWS>() {
		@Override
		public MatriculaTutoriaWS createFromParcel(Parcel parcel) {
			return new MatriculaTutoriaWS(parcel);
		}

		@Override
		public MatriculaTutoriaWS[] newArray(int size) {
			return new MatriculaTutoriaWS[size];
		}
	};
}
