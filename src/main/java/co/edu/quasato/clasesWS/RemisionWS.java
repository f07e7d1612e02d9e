/*
 * Holds one record of eight strings, four Integer codes and counts, and one boolean flag, covering
 * status, dates, specialties, professionals, a reason and appointment counts. All thirteen fields
 * are written and read in one fixed order, so CREATOR can rebuild the record in another Android
 * component.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class RemisionWS implements Parcelable{
	
	private String estado;
	private String fechaFinVigencia;
	private String fechaAtencion;
	private String especialidadAtencion;
	private String profesionalAtencion;
	private String especialidadRemision;
	/**
	 * Set independently of especialidadRemision; nothing in this class keeps the name and the code
	 * consistent.
	 */
	private Integer codEspecialidadRemision;
	private String profesionalRemision;
	private String motivo;
	private boolean solicitarCita;
	private Integer consecutivo;
	/**
	 * cantidadCitas and cantidadCitasSolicitadas are separate Integers, and this class never
	 * compares them, so any limit between them must be checked elsewhere.
	 */
	private Integer cantidadCitas;
	private Integer cantidadCitasSolicitadas;
	
	public static final Parcelable.Creator<RemisionWS> CREATOR = new Parcelable.Creator<RemisionWS>() {

		@Override
		public RemisionWS createFromParcel(Parcel source) {
			return new RemisionWS(source);
		}

		@Override
		public RemisionWS[] newArray(int size) {
			return new RemisionWS[size];
		}
	};
	
	
	/**
	 * Every field comes from readToParcel; the no-arg constructor is not involved on this path.
	 */
	public RemisionWS(Parcel p){
		readToParcel(p);
	}
	
	
	/**
	 * Reads six strings, the specialty code, two strings, the flag byte and three ints, exactly as
	 * writeToParcel writes them. Inserting a field on one side only misaligns every value after
	 * it.
	 */
	public void readToParcel(Parcel p){
		estado = p.readString();
		fechaFinVigencia = p.readString();
		fechaAtencion = p.readString();
		especialidadAtencion = p.readString();
		profesionalAtencion = p.readString();
		especialidadRemision = p.readString();
		codEspecialidadRemision = p.readInt();
		profesionalRemision = p.readString();
		motivo = p.readString();
		// Only a byte of 1 gives true; writeToParcel writes 1 for true and 0 for false.
		solicitarCita = (p.readByte() == 1);
		consecutivo = p.readInt();
		cantidadCitas = p.readInt();
		cantidadCitasSolicitadas = p.readInt();
	}
	
	/**
	 * Leaves the four Integer fields null and solicitarCita false, so the Integers must be set
	 * before the object is parceled.
	 */
	public RemisionWS(){
		
	}
	
	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFechaFinVigencia() {
		return fechaFinVigencia;
	}

	public void setFechaFinVigencia(String fechaFinVigencia) {
		this.fechaFinVigencia = fechaFinVigencia;
	}

	public String getFechaAtencion() {
		return fechaAtencion;
	}

	public void setFechaAtencion(String fechaAtencion) {
		this.fechaAtencion = fechaAtencion;
	}

	public String getEspecialidadAtencion() {
		return especialidadAtencion;
	}

	public void setEspecialidadAtencion(String especialidadAtencion) {
		this.especialidadAtencion = especialidadAtencion;
	}

	public String getProfesionalAtencion() {
		return profesionalAtencion;
	}

	public void setProfesionalAtencion(String profesionalAtencion) {
		this.profesionalAtencion = profesionalAtencion;
	}

	public String getEspecialidadRemision() {
		return especialidadRemision;
	}

	public void setEspecialidadRemision(String especialidadRemision) {
		this.especialidadRemision = especialidadRemision;
	}

	public Integer getCodEspecialidadRemision() {
		return codEspecialidadRemision;
	}

	public void setCodEspecialidadRemision(Integer codEspecialidadRemision) {
		this.codEspecialidadRemision = codEspecialidadRemision;
	}

	public String getProfesionalRemision() {
		return profesionalRemision;
	}

	public void setProfesionalRemision(String profesionalRemision) {
		this.profesionalRemision = profesionalRemision;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public boolean isSolicitarCita() {
		return solicitarCita;
	}

	public void setSolicitarCita(boolean solicitarCita) {
		this.solicitarCita = solicitarCita;
	}

	public Integer getConsecutivo() {
		return consecutivo;
	}

	public void setConsecutivo(Integer consecutivo) {
		this.consecutivo = consecutivo;
	}

	public Integer getCantidadCitas() {
		return cantidadCitas;
	}

	public void setCantidadCitas(Integer cantidad) {
		this.cantidadCitas = cantidad;
	}
	
	public Integer getCantidadCitasSolicitadas() {
		return cantidadCitasSolicitadas;
	}

	public void setCantidadCitasSolicitadas(Integer cantidadCitasSolicitadas) {
		this.cantidadCitasSolicitadas = cantidadCitasSolicitadas;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * codEspecialidadRemision, consecutivo, cantidadCitas and cantidadCitasSolicitadas are unboxed
	 * by writeInt, so each must be set first or a NullPointerException is thrown. The eight string
	 * fields may be null and come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(estado);
		dest.writeString(fechaFinVigencia);
		dest.writeString(fechaAtencion);
		dest.writeString(especialidadAtencion);
		dest.writeString(profesionalAtencion);
		dest.writeString(especialidadRemision);
		dest.writeInt(codEspecialidadRemision);
		dest.writeString(profesionalRemision);
		dest.writeString(motivo);
		dest.writeByte((byte) (solicitarCita?1:0));
		dest.writeInt(consecutivo);
		dest.writeInt(cantidadCitas);
		dest.writeInt(cantidadCitasSolicitadas);
	}
}
