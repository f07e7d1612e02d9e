/*
 * Holds an enrollment record made of document numbers, year and period, contact strings and
 * residence fields, and parcels it between Android components. writeToParcel writes nine values in
 * a fixed order: four ints, two strings, an int, then two strings. readToParcel reads them in
 * exactly that order, so both methods must change together. CREATOR rebuilds instances from a
 * parcel.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class InscripcionComedoresWS implements Parcelable{

	private Integer documento;
	private Integer codTipoDoc;
	private Integer ano;
	private Integer periodo;
	private String correo;
	private String telefono;
	private Integer idMunRes;
	private String direccionRes;
	private String barrio;

	public InscripcionComedoresWS() {
		super();
	}

	public InscripcionComedoresWS(Parcel parcel) {
		readToParcel(parcel);
	}

	public void readToParcel(Parcel parcel) {
		// Each readInt yields a primitive, so none of the five Integer fields is null after
		// unparceling.
		documento = parcel.readInt();
		codTipoDoc = parcel.readInt();
		ano = parcel.readInt();
		periodo = parcel.readInt();
		correo = parcel.readString();
		telefono = parcel.readString();
		idMunRes = parcel.readInt();
		direccionRes = parcel.readString();
		// barrio is the last value in the parcel; any field added after it must be appended in the
		// same place in writeToParcel.
		barrio = parcel.readString();
	}

	public Integer getDocumento() {
		return documento;
	}

	public void setDocumento(Integer documento) {
		this.documento = documento;
	}

	public Integer getCodTipoDoc() {
		return codTipoDoc;
	}

	public void setCodTipoDoc(Integer codTipoDoc) {
		this.codTipoDoc = codTipoDoc;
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

	public String getCorreo() {
		return correo;
	}
	
	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public Integer getIdMunRes() {
		return idMunRes;
	}

	public void setIdMunRes(Integer idMunRes) {
		this.idMunRes = idMunRes;
	}

	public String getDireccionRes() {
		return direccionRes;
	}

	public void setDireccionRes(String direccionRes) {
		this.direccionRes = direccionRes;
	}

	public String getBarrio() {
		return barrio;
	}

	public void setBarrio(String barrio) {
		this.barrio = barrio;
	}

	public void setCorreo(String correo) {
		this.correo = correo;
	}	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// writeInt unboxes these four Integer fields and idMunRes below, so all five must be set
		// before parceling.
		parcel.writeInt(documento);
		parcel.writeInt(codTipoDoc);
		parcel.writeInt(ano);
		parcel.writeInt(periodo);
		// writeString and readString carry null across, so the four String fields may stay unset.
		parcel.writeString(correo);
		parcel.writeString(telefono);
		parcel.writeInt(idMunRes);
		parcel.writeString(direccionRes);
		parcel.writeString(barrio);
	}

	public static final Parcelable.Creator<InscripcionComedoresWS> CREATOR = new Parcelable.Creator<InscripcionComedoresWS>() {
		@Override
		public InscripcionComedoresWS createFromParcel(Parcel parcel) {
			return new InscripcionComedoresWS(parcel);
		}

		@Override
		public InscripcionComedoresWS[] newArray(int size) {
			return new InscripcionComedoresWS[size];
		}
	};
}
