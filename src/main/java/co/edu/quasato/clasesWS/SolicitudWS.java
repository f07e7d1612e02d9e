/*
 * Holds one request: its radicado, the applicant's id, name and email, type, reason and
 * description, state id and texts, the response date, time and text, survey data, and the files
 * attached to the response. It travels between Android components as a Parcelable. The thirteen
 * strings and two ints go in a fixed order that readToParcel must match, followed by the file
 * list, which uses ArchivoWS's own Parcelable code.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SolicitudWS implements Parcelable
{
	private String radicado, idSolicitante, nombre, email, tipoSol , motivoSol, descripcion, estadoSol, desEstado, fechaRespuesta, horaRespuesta, respuesta, encuesta;
	private Integer idEstado, idEncuesta;
	/**
	 * Each element is parceled through ArchivoWS.writeToParcel and rebuilt through
	 * ArchivoWS.CREATOR.
	 */
	private List<ArchivoWS> archivosRespuesta;
	
    public static final Parcelable.Creator<SolicitudWS> CREATOR = new Parcelable.Creator<SolicitudWS>() {
        public SolicitudWS createFromParcel(Parcel in) {
            return new SolicitudWS(in);
        }

        public SolicitudWS[] newArray(int size) {
            return new SolicitudWS[size];
        }
    };
	
	/**
	 * Leaves every field null, including the file list.
	 */
	public SolicitudWS(){}
	
    public SolicitudWS(Parcel in) {
		readToParcel(in);
	}
    
    /**
     * The order must match writeToParcel: seven strings, then idEstado, six strings, idEncuesta,
     * and the typed list. Any mismatch misreads every value after it.
     */
    public void readToParcel(Parcel in){
    	radicado = in.readString();
    	idSolicitante = in.readString();
    	nombre = in.readString();
    	email = in.readString();
    	tipoSol = in.readString();
    	motivoSol = in.readString();
    	descripcion = in.readString();
    	idEstado = in.readInt();
    	estadoSol = in.readString();
    	desEstado = in.readString();
    	fechaRespuesta = in.readString();
    	horaRespuesta = in.readString();
    	respuesta = in.readString();
    	encuesta = in.readString();
    	idEncuesta = in.readInt();
    	
    	// readTypedList fills a list it is given rather than returning one, and on a freshly
    	// constructed object the field is still null, so a list is created first.
    	if(archivosRespuesta == null)
    		archivosRespuesta = new ArrayList<ArchivoWS>();
    	
    	// Each element is read by ArchivoWS.CREATOR, which uses ArchivoWS.readToParcel.
    	in.readTypedList(archivosRespuesta, ArchivoWS.CREATOR);
    }
	
	public String getRadicado() {
		return radicado;
	}

	public void setRadicado(String radicado) {
		this.radicado = radicado;
	}

	public String getIdSolicitante() {
		return idSolicitante;
	}

	public void setIdSolicitante(String idSolicitante) {
		this.idSolicitante = idSolicitante;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTipoSol() {
		return tipoSol;
	}

	public void setTipoSol(String tipoSol) {
		this.tipoSol = tipoSol;
	}

	public String getMotivoSol() {
		return motivoSol;
	}

	public void setMotivoSol(String motivoSol) {
		this.motivoSol = motivoSol;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Integer getIdEstado() {
		return idEstado;
	}

	public void setIdEstado(Integer idEstado) {
		this.idEstado = idEstado;
	}

	public String getEstadoSol() {
		return estadoSol;
	}

	public void setEstadoSol(String estadoSol) {
		this.estadoSol = estadoSol;
	}

	public String getDesEstado() {
		return desEstado;
	}

	public void setDesEstado(String desEstado) {
		this.desEstado = desEstado;
	}

	public String getFechaRespuesta() {
		return fechaRespuesta;
	}

	public void setFechaRespuesta(String fechaRespuesta) {
		this.fechaRespuesta = fechaRespuesta;
	}

	public String getHoraRespuesta() {
		return horaRespuesta;
	}

	public void setHoraRespuesta(String horaRespuesta) {
		this.horaRespuesta = horaRespuesta;
	}
	
	public String getRespuesta() {
		return respuesta;
	}

	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<ArchivoWS> getArchivosRespuesta() {
		return archivosRespuesta;
	}
	
	public void setArchivosRespuesta(List<ArchivoWS> archivosRespuesta) {
		this.archivosRespuesta = archivosRespuesta;
	}
	
	public String getEncuesta() {
		return encuesta;
	}
	
	public void setEncuesta(String encuesta) {
		this.encuesta = encuesta;
	}
	
	public Integer getIdEncuesta() {
		return idEncuesta;
	}
	
	public void setIdEncuesta(Integer idEncuesta) {
		this.idEncuesta = idEncuesta;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeInt unboxes idEstado and idEncuesta, so both must be non-null. Each attached file is
	 * written by ArchivoWS.writeToParcel, which also unboxes its largo.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(radicado);
		dest.writeString(idSolicitante);
		dest.writeString(nombre);
		dest.writeString(email);
		dest.writeString(tipoSol);
		dest.writeString(motivoSol);
		dest.writeString(descripcion);
		dest.writeInt(idEstado);
		dest.writeString(estadoSol);
		dest.writeString(desEstado);
		dest.writeString(fechaRespuesta);
		dest.writeString(horaRespuesta);
		dest.writeString(respuesta);
		dest.writeString(encuesta);
		dest.writeInt(idEncuesta);
		dest.writeTypedList(archivosRespuesta);
	}
}
