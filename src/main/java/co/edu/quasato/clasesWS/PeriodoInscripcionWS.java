/*
 * Carries a start date and an end date as strings and passes the pair between Android components
 * as a Parcelable, writing and reading the two values in the same order so CREATOR can rebuild it.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class PeriodoInscripcionWS implements Parcelable {

	private String fechaInicio;
	private String fechaFinal;
	
	public static final Parcelable.Creator<PeriodoInscripcionWS> CREATOR = new Parcelable.Creator<PeriodoInscripcionWS>() {

		@Override
		public PeriodoInscripcionWS createFromParcel(Parcel source) {
			return new PeriodoInscripcionWS(source);
		}

		@Override
		public PeriodoInscripcionWS[] newArray(int size) {
			return new PeriodoInscripcionWS[size];
		}
	};
	
	public PeriodoInscripcionWS(Parcel p){
		readToParcel(p);
	}
	
	
	/**
	 * fechaInicio is read before fechaFinal, matching writeToParcel; a string written as null
	 * comes back as null.
	 */
	public void readToParcel(Parcel p){
		fechaInicio = p.readString();
		fechaFinal = p.readString();
	}
	
	public PeriodoInscripcionWS(){
		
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
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes only the two strings, so no field here can fail on unboxing.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flagsDest) {
		dest.writeString(fechaInicio);
		dest.writeString(fechaFinal);
		
	}


}
