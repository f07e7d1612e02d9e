/*
 * Holds a program's settings: code, name, two enrolment deadlines, current year and period, a
 * minimum grade, a group quota, counts and limits of groups for tutors and beneficiaries, two
 * flags, and an email and a password. writeToParcel and readToParcel move all sixteen fields in
 * one fixed sequence so CREATOR can rebuild the object in another component. toString exposes only
 * the name.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramaApoyoWS implements Parcelable{
	
	private Integer  codigoProg;
	private String  nombre;
	private String  fechaFinInscripcion;
	private String  fechaFinInscripcionTutor;
	private Integer  anoActual;
	private Integer  periodoActual;
	/**
	 * Kept as a string, so no number format is checked or converted here.
	 */
	private String  notaMin;
	private Integer  cupoGrupo;
	/**
	 * These two flags are primitive booleans, so they default to false and are never null, unlike
	 * the Integer fields.
	 */
	private boolean  controlConcurrencia;
	private Integer  gruposAsigTutor;
	private Integer  maximoGruposTutor;
	private Integer  maximoGruposBeneficiarios;
	private Integer  gruposAsigBeneficiario;
	private boolean  isTutor;
	private String correoElectronico;
	private String contrasena;
	
	public static final Parcelable.Creator<ProgramaApoyoWS> CREATOR = new Parcelable.Creator<ProgramaApoyoWS>() {

		@Override
		public ProgramaApoyoWS createFromParcel(Parcel source) {
			return new ProgramaApoyoWS(source);
		}

		@Override
		public ProgramaApoyoWS[] newArray(int size) {
			return new ProgramaApoyoWS[size];
		}
	};
	
	
	/**
	 * Fills every field from the parcel through readToParcel; the no-arg constructor does not run
	 * on this path.
	 */
	public ProgramaApoyoWS(Parcel p){
		readToParcel(p);
	}
	
	
	/**
	 * Reads in exactly the write order: codigoProg, three strings, two ints, notaMin, cupoGrupo, a
	 * flag byte, four ints, a second flag byte, then two strings. Adding a field on one side only
	 * misaligns every value after it.
	 */
	public void readToParcel(Parcel p){
		codigoProg = p.readInt();
		nombre = p.readString();
		fechaFinInscripcion = p.readString();
		fechaFinInscripcionTutor = p.readString();
		anoActual = p.readInt();
		periodoActual = p.readInt();
		notaMin = p.readString();
		cupoGrupo = p.readInt();
		// Only a byte of 1 gives true; any other byte, including the 0 written for false, gives
		// false.
		controlConcurrencia = ( p.readByte()==1);
		gruposAsigTutor = p.readInt();
		maximoGruposTutor = p.readInt();
		maximoGruposBeneficiarios = p.readInt();
		gruposAsigBeneficiario = p.readInt();
		isTutor = ( p.readByte()==1);
		correoElectronico = p.readString();
		contrasena = p.readString();
	}
	
	/**
	 * Leaves every Integer and String null and both flags false, so the Integer fields must be set
	 * before writeToParcel is called.
	 */
	public ProgramaApoyoWS(){
		
	}
	
	
	
	public Integer  getCodigoProg() {
		return codigoProg;
	}

	public void setCodigoProg(Integer  codigoProg) {
		this.codigoProg = codigoProg;
	}

	public String  getNombre() {
		return nombre;
	}

	public void setNombre(String  nombre) {
		this.nombre = nombre;
	}

	public String  getFechaFinInscripcion() {
		return fechaFinInscripcion;
	}

	public void setFechaFinInscripcion(String  fechaFinInscripcion) {
		this.fechaFinInscripcion = fechaFinInscripcion;
	}

	public String getFechaFinInscripcionTutor() {
		return fechaFinInscripcionTutor;
	}

	public void setFechaFinInscripcionTutor(String fechaFinInscripcionTutor) {
		this.fechaFinInscripcionTutor = fechaFinInscripcionTutor;
	}

	public Integer  getAnoActual() {
		return anoActual;
	}

	public void setAnoActual(Integer  anoActual) {
		this.anoActual = anoActual;
	}

	public Integer  getPeriodoActual() {
		return periodoActual;
	}

	public void setPeriodoActual(Integer  periodoActual) {
		this.periodoActual = periodoActual;
	}

	public String  getNotaMin() {
		return notaMin;
	}

	public void setNotaMin(String  notaMin) {
		this.notaMin = notaMin;
	}

	public Integer  getCupoGrupo() {
		return cupoGrupo;
	}

	public void setCupoGrupo(Integer  cupoGrupo) {
		this.cupoGrupo = cupoGrupo;
	}

	public boolean  isControlConcurrencia() {
		return controlConcurrencia;
	}

	public void setControlConcurrencia(boolean  controlConcurrencia) {
		this.controlConcurrencia = controlConcurrencia;
	}

	public Integer  getGruposAsigTutor() {
		return gruposAsigTutor;
	}

	public void setGruposAsigTutor(Integer  gruposAsigTutor) {
		this.gruposAsigTutor = gruposAsigTutor;
	}

	public Integer  getMaximoGruposTutor() {
		return maximoGruposTutor;
	}

	public void setMaximoGruposTutor(Integer  maximoGruposTutor) {
		this.maximoGruposTutor = maximoGruposTutor;
	}

	public Integer  getMaximoGruposBeneficiarios() {
		return maximoGruposBeneficiarios;
	}

	public void setMaximoGruposBeneficiarios(Integer  maximoGruposBeneficiarios) {
		this.maximoGruposBeneficiarios = maximoGruposBeneficiarios;
	}

	public boolean isTutor() {
		return isTutor;
	}

	public void setTutor(boolean isTutor) {
		this.isTutor = isTutor;
	}
	
	public Integer getGruposAsigBeneficiario() {
		return gruposAsigBeneficiario;
	}


	public void setGruposAsigBeneficiario(Integer gruposAsigBeneficiario) {
		this.gruposAsigBeneficiario = gruposAsigBeneficiario;
	}


	public String getCorreoElectronico() {
		return correoElectronico;
	}

	public void setCorreoElectronico(String correoElectronico) {
		this.correoElectronico = correoElectronico;
	}

	public String getContrasena() {
		return contrasena;
	}

	public void setContrasena(String contrasena) {
		this.contrasena = contrasena;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each of the eight Integer fields is unboxed by writeInt, so codigoProg, anoActual,
	 * periodoActual, cupoGrupo and the four group counts must all be non-null; a single null
	 * throws NullPointerException and stops the write.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(codigoProg);
		dest.writeString(nombre);
		dest.writeString(fechaFinInscripcion);
		dest.writeString(fechaFinInscripcionTutor);
		dest.writeInt(anoActual);
		dest.writeInt(periodoActual);
		dest.writeString(notaMin);
		dest.writeInt(cupoGrupo);
		// Booleans travel as one byte each, 1 for true and 0 for false, which readToParcel turns
		// back by comparing against 1.
		dest.writeByte((byte) (controlConcurrencia?1:0));
		dest.writeInt(gruposAsigTutor);
		dest.writeInt(maximoGruposTutor);
		dest.writeInt(maximoGruposBeneficiarios);
		dest.writeInt(gruposAsigBeneficiario);
		dest.writeByte((byte) (isTutor ? 1 : 0));
		// The email and the password are written last, so readToParcel reads them after the second
		// flag byte.
		dest.writeString(correoElectronico);
		dest.writeString(contrasena);
	}
	
	////****** Sobre escritura del toString para que al pintarse el objeto aparezca el nombre
	@Override
	public String toString() {
		return nombre;
	}
}
