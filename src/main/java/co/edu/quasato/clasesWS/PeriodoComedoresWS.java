/*
 * Holds one period record made of a year, a sequence number, a day count and four date strings,
 * and passes it between Android components as a Parcelable. writeToParcel writes the three
 * integers first and then the four strings, and readToParcel reads them back in that same order,
 * so CREATOR can rebuild an equal copy on the receiving side.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class PeriodoComedoresWS implements Parcelable{

	private Integer consecutivo;
	private Integer ano;
	private String fechaInicio;
	private String fechaFin;
	private Integer numeroDias;
	private String fechaInicioPago;
	private String fechaFinPago;
	
	/**
	 * Android finds this public static field by name when unparceling; createFromParcel hands the
	 * parcel to the Parcel constructor below.
	 */
	public static final Parcelable.Creator<PeriodoComedoresWS> CREATOR = new Parcelable.Creator<PeriodoComedoresWS>() {

		@Override
		public PeriodoComedoresWS createFromParcel(Parcel source) {
			return new PeriodoComedoresWS(source);
		}

		@Override
		public PeriodoComedoresWS[] newArray(int size) {
			return new PeriodoComedoresWS[size];
		}
	};
	
	public PeriodoComedoresWS(Parcel p){
		readToParcel(p);
	}
	
	/**
	 * Must mirror writeToParcel exactly: consecutivo, ano and numeroDias as ints, then the four
	 * strings. Reading one value out of place shifts every later field.
	 */
	public void readToParcel(Parcel p){
		consecutivo = p.readInt();
		ano = p.readInt();
		numeroDias = p.readInt();
		fechaInicio = p.readString();
		fechaFin = p.readString();
		fechaInicioPago = p.readString();
		fechaFinPago = p.readString();
	}
	
	public PeriodoComedoresWS() {
		
	}
	
	public Integer getConsecutivo() {
		return consecutivo;
	}
	public void setConsecutivo(Integer consecutivo) {
		this.consecutivo = consecutivo;
	}
	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	public String getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public String getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(String fechaFin) {
		this.fechaFin = fechaFin;
	}
	
	public Integer getNumeroDias() {
		return numeroDias;
	}

	public void setNumeroDias(Integer numeroDias) {
		this.numeroDias = numeroDias;
	}

	public String getFechaInicioPago() {
		return fechaInicioPago;
	}

	public void setFechaInicioPago(String fechaInicioPago) {
		this.fechaInicioPago = fechaInicioPago;
	}

	public String getFechaFinPago() {
		return fechaFinPago;
	}

	public void setFechaFinPago(String fechaFinPago) {
		this.fechaFinPago = fechaFinPago;
	}

	/**
	 * 0 signals that the parceled data holds no file descriptors, which fits because only ints and
	 * strings are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * consecutivo, ano and numeroDias are unboxed by writeInt, so each must be set before
	 * parceling or a NullPointerException is thrown; the string fields may be null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(consecutivo);
		dest.writeInt(ano);
		dest.writeInt(numeroDias);
		dest.writeString(fechaInicio);
		dest.writeString(fechaFin);
		dest.writeString(fechaInicioPago);
		dest.writeString(fechaFinPago);
	}
}
