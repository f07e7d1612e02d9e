/*
 * Holds one appointment entry as a plain bean that Android components can pass to each other as a
 * Parcelable. The entry covers date, time, specialty, professional, status, office, location,
 * modality and related codes. The Parcel constructor delegates to readToParcel, and CREATOR calls
 * that constructor, so unpacking always runs through readToParcel. A Parcel carries no field
 * names, so writeToParcel must emit the same fields in exactly the same order and with the same
 * types that readToParcel reads. A new field has to go in at the same position in both methods.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class AgendaAsistencialWS implements Parcelable {

	private String fecha;
	private String hora;
	private String especialidad;
	private String profesional;
	private String estado;
	private boolean cancelar;
	private String consultorio;
	private String nombreCon;
	/** para saber si la cita o la especialidad fue remplazada**/
	private boolean remplazada;
	private String documentoProf;
	private String ubicacion;
	/**
	 * tipoDocProf, codEspec and consecutivo are boxed Integers but travel as primitive ints. Each
	 * must be set (non-null) before writeToParcel, where unboxing a null throws
	 * NullPointerException. After a read from a Parcel they are never null.
	 */
	private Integer tipoDocProf;
	private Integer codEspec;
	private Integer consecutivo;
	private String modalidad;


	
	 public AgendaAsistencialWS() {
			super();
		}
	 
	 public AgendaAsistencialWS(Parcel in) {
		 super();
		 readToParcel(in);
	}

	/**
	 * Public, so an existing instance can be refilled. It overwrites every field and advances the
	 * Parcel's read position by fifteen values. Calling it on a Parcel that is not positioned at
	 * an object written by writeToParcel misaligns every later read.
	 */
	public void readToParcel(Parcel in){
		 fecha=in.readString();
		 hora=in.readString();
		 codEspec=in.readInt();
		 especialidad=in.readString();
		 tipoDocProf=(in.readInt());
		 profesional=in.readString();
		 estado=in.readString();
		 // A boolean travels as a single byte, and only the value 1 reads as true, so 0 or any
		 // other byte becomes false.
		 cancelar=(in.readByte() == 1) ? true : false;
		 consultorio=in.readString();
		 nombreCon=in.readString();
		 ubicacion=in.readString();
		 remplazada=in.readByte() == 1;
		 documentoProf=in.readString();
		 consecutivo = in.readInt();
		 modalidad = in.readString();
	 }
	 
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getHora() {
		return hora;
	}
	public void setHora(String hora) {
		this.hora = hora;
	}
	public String getEspecialidad() {
		return especialidad;
	}
	public void setEspecialidad(String especialidad) {
		this.especialidad = especialidad;
	}
	public String getProfesional() {
		return profesional;
	}
	public void setProfesional(String profesional) {
		this.profesional = profesional;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public boolean isCancelar() {
		return cancelar;
	}
	public void setCancelar(boolean cancelar) {
		this.cancelar = cancelar;
	}
	public String getConsultorio() {
		return consultorio;
	}
	public void setConsultorio(String consultorio) {
		this.consultorio = consultorio;
	}
	public String getNombreCon() {
		return nombreCon;
	}
	public void setNombreCon(String nombreCon) {
		this.nombreCon = nombreCon;
	}
	public String getUbicacion() {
		return ubicacion;
	}
	public void setUbicacion(String ubicacion) {
		this.ubicacion = ubicacion;
	}
	public boolean isRemplazada() {
		return remplazada;
	}
	public void setRemplazada(boolean remplazada) {
		this.remplazada = remplazada;
	}
	public String getDocumentoProf() {
		return documentoProf;
	}
	public void setDocumentoProf(String documentoProf) {
		this.documentoProf = documentoProf;
	}
	public Integer getCodEspec() {
		return codEspec;
	}
	public void setCodEspec(Integer codEspec) {
		this.codEspec = codEspec;
	}
	public Integer getTipoDocProf() {
		return tipoDocProf;
	}
	public void setTipoDocProf(Integer tipoDocProf) {
		this.tipoDocProf = tipoDocProf;
	}
	public Integer getConsecutivo() {
		return consecutivo;
	}
	public void setConsecutivo(Integer consecutivo) {
		this.consecutivo = consecutivo;
	}
	public String getModalidad() {
		return modalidad;
	}
	public void setModalidad(String modalidad) {
		this.modalidad = modalidad;
	}

	/**
	 * Returns 0 because no field holds a file descriptor or other special object.
	 */
	@Override
	public int describeContents() {
		return 0;
	}



	/**
	 * The Android framework looks up this static field by name to rebuild instances from a Parcel.
	 * newArray only allocates an empty array of the requested size.
	 */
	public static final Parcelable.Creator<AgendaAsistencialWS> CREATOR = new Parcelable.Creator<AgendaAsistencialWS>() {
        public AgendaAsistencialWS createFromParcel(Parcel in) {
            return new AgendaAsistencialWS(in);
        }

        public AgendaAsistencialWS[] newArray(int size) {
            return new AgendaAsistencialWS[size];
        }
    };

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// mismo orden que readToParcel
		parcel.writeString(fecha);
		parcel.writeString(hora);
		parcel.writeInt(codEspec);
		parcel.writeString(especialidad);
		parcel.writeInt(tipoDocProf);
		parcel.writeString(profesional);
		parcel.writeString(estado);
		// Encodes true as 1 and false as 0, matching the == 1 test in readToParcel.
		parcel.writeByte((byte) (cancelar ? 1 : 0));
		parcel.writeString(consultorio);
		parcel.writeString(nombreCon);
		parcel.writeString(ubicacion);
		parcel.writeByte((byte) (remplazada ? 1 : 0));
		parcel.writeString(documentoProf);
		parcel.writeInt(consecutivo);
		parcel.writeString(modalidad);
	}

	
}
