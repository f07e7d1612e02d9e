/*
 * Describes one tutor (document number and type, full name, program and e-mail) and parcels those
 * five fields in a fixed order, so it can travel inside another Parcelable. readToParcel mirrors
 * writeToParcel field by field, and both the Parcel constructor and CREATOR restore the object
 * through it. toString returns only the name.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tutor de un grupo de apoyo academico; Parcelable porque viaja dentro de MatriculaTutoriaWS.
 */
public class TutorWS implements Parcelable {

	/**
	 * An Integer, so document numbers above 2147483647 cannot be held. null survives parceling
	 * through writeValue.
	 */
	private Integer documento;
	private Integer tipoDocumento;
	private String nombreCompleto;
	private String programa;
	private String correo;

	public TutorWS() {
		super();
	}

	public TutorWS(Parcel in) {
		super();
		readToParcel(in);
	}

	/**
	 * Mismo orden que writeToParcel; los Integer viajan con readValue/writeValue, que admiten null.
	 */
	public void readToParcel(Parcel in) {
		documento = (Integer) in.readValue(Integer.class.getClassLoader());
		tipoDocumento = (Integer) in.readValue(Integer.class.getClassLoader());
		nombreCompleto = in.readString();
		programa = in.readString();
		correo = in.readString();
	}

	public Integer getDocumento() {
		return documento;
	}

	public void setDocumento(Integer documento) {
		this.documento = documento;
	}

	public Integer getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(Integer tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getNombreCompleto() {
		return nombreCompleto;
	}

	public void setNombreCompleto(String nombreCompleto) {
		this.nombreCompleto = nombreCompleto;
	}

	public String getPrograma() {
		return programa;
	}

	public void setPrograma(String programa) {
		this.programa = programa;
	}

	public String getCorreo() {
		return correo;
	}

	public void setCorreo(String correo) {
		this.correo = correo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Two Integers through writeValue, then three Strings. readToParcel must consume them in
		// exactly this order.
		parcel.writeValue(documento);
		parcel.writeValue(tipoDocumento);
		parcel.writeString(nombreCompleto);
		parcel.writeString(programa);
		parcel.writeString(correo);
	}

	public static final Parcelable.Creator<TutorWS> CREATOR = new Parcelable.Creator<TutorWS>() {
		public TutorWS createFromParcel(Parcel in) {
			return new TutorWS(in);
		}

		public TutorWS[] newArray(int size) {
			return new TutorWS[size];
		}
	};

	/**
	 * El nombre se muestra en la lista de tutores.
	 */
	@Override
	public String toString() {
		// Returns null when no name was ever set.
		return nombreCompleto;
	}
}
