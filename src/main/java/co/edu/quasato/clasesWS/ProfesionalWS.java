/*
 * Describes a professional by document, name and numeric document type. The object is parceled as
 * two strings followed by one int, and CREATOR rebuilds it in that order. toString yields only the
 * name.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfesionalWS implements Parcelable{

	private String documento;
	private String nombre;
	private Integer tipoDocumento;
	
	public static final Parcelable.Creator<ProfesionalWS> CREATOR = new Parcelable.Creator<ProfesionalWS>() {

		@Override
		public ProfesionalWS createFromParcel(Parcel source) {
			return new ProfesionalWS(source);
		}

		@Override
		public ProfesionalWS[] newArray(int size) {
			return new ProfesionalWS[size];
		}
	};
	
	public ProfesionalWS(Parcel p){
		readToParcel(p);
	}
	
	
	/**
	 * The order documento, nombre, tipoDocumento must stay in step with writeToParcel, or the int
	 * would be read from string data.
	 */
	public void readToParcel(Parcel p){
		documento = p.readString();
		nombre = p.readString();
		tipoDocumento = p.readInt();
	}
	
	public ProfesionalWS() {
		
	}
	
	public String getDocumento() {
		return documento;
	}
	public void setDocumento(String documento) {
		this.documento = documento;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public Integer getTipoDocumento() {
		return tipoDocumento;
	}
	public void setTipoDocumento(Integer tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * tipoDocumento is unboxed by writeInt, so it must be non-null before parceling; null strings
	 * are allowed.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(documento);
		dest.writeString(nombre);
		dest.writeInt(tipoDocumento);
	}
	
	////****** Sobre escritura del toString para que al pintarse el objeto aparezca el nombre
	@Override
	public String toString() {
		// Returns nombre unchanged, so an object whose name was never set yields null here.
		return nombre;
	}
}
