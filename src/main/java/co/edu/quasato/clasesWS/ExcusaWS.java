/*
 * Holds one excuse record and copies it into and out of an Android Parcel so it can travel between
 * components. writeToParcel stores ten values in a fixed order: an int, seven strings, a flag byte
 * and a string list. readToParcel reads them back in that same order, so any field added to one
 * method has to be added at the same position in the other. Values are set through the plain
 * accessors before the object is written.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ExcusaWS implements Parcelable {

	private Integer codigo;
	private String nombreServicio;
	private String fechaInicio;
	private String fechaFinal;
	private String fechaEnvio;
	private String fechaEnvioCorta;
	private String tipoExcusa;
	private String justificacion;
	private boolean eliminable;
	private List<String> dias;

	public ExcusaWS() {
		super();
	}

	/**
	 * Builds the object straight from a parcel written by writeToParcel; the parcel must be
	 * positioned at the start of this object's data.
	 */
	public ExcusaWS(Parcel parcel) {
		readToParcel(parcel);
	}

	public void readToParcel(Parcel parcel) {
		// readInt returns a primitive, so codigo is never null after reading, even though the
		// field type allows null.
		codigo = parcel.readInt();
		nombreServicio = parcel.readString();
		fechaInicio = parcel.readString();
		fechaFinal = parcel.readString();
		fechaEnvio = parcel.readString();
		fechaEnvioCorta = parcel.readString();
		tipoExcusa = parcel.readString();
		justificacion = parcel.readString();
		// The flag travels as a byte: writeToParcel sends 1 for true and 0 for false, so any other
		// byte also reads back as false.
		eliminable = parcel.readByte() == 1;

		// readStringList fills the list it is given rather than creating one, so a list must exist
		// first; on an object built by the parcel constructor, dias is still null at this point.
		if (dias == null) {
			dias = new ArrayList<String>();
		}
		parcel.readStringList(dias);
	}

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getNombreServicio() {
		return nombreServicio;
	}

	public void setNombreServicio(String nombreServicio) {
		this.nombreServicio = nombreServicio;
	}

	public String getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public String getFechaFinal() {
		return fechaFinal;
	}

	public void setFechaFinal(String fechaFinal) {
		this.fechaFinal = fechaFinal;
	}

	public String getFechaEnvio() {
		return fechaEnvio;
	}

	public void setFechaEnvio(String fechaEnvio) {
		this.fechaEnvio = fechaEnvio;
	}

	public String getFechaEnvioCorta() {
		return fechaEnvioCorta;
	}

	public void setFechaEnvioCorta(String fechaEnvioCorta) {
		this.fechaEnvioCorta = fechaEnvioCorta;
	}

	public String getTipoExcusa() {
		return tipoExcusa;
	}

	public void setTipoExcusa(String tipoExcusa) {
		this.tipoExcusa = tipoExcusa;
	}

	public String getJustificacion() {
		return justificacion;
	}

	public void setJustificacion(String justificacion) {
		this.justificacion = justificacion;
	}

	public List<String> getDias() {
		return dias;
	}

	public void setDias(List<String> dias) {
		this.dias = dias;
	}

	public boolean isEliminable() {
		return eliminable;
	}

	public void setEliminable(boolean eliminable) {
		this.eliminable = eliminable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// writeInt unboxes codigo, so it must be set before the object is parceled.
		parcel.writeInt(codigo);
		parcel.writeString(nombreServicio);
		parcel.writeString(fechaInicio);
		parcel.writeString(fechaFinal);
		parcel.writeString(fechaEnvio);
		parcel.writeString(fechaEnvioCorta);
		parcel.writeString(tipoExcusa);
		parcel.writeString(justificacion);
		// The boolean goes out as a single byte to match the readByte() == 1 test in readToParcel.
		parcel.writeByte((byte) (eliminable ? 1 : 0));
		parcel.writeStringList(dias);
	}

}
