/*
 * Holds one schedule slot as four strings (dia, hora, duracion, salon) and parcels them in that
 * order. equals and hashCode both use only dia, duracion and hora. Two slots that differ only in
 * salon therefore compare equal and hash alike.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class HorarioWS implements Parcelable {

	private String dia;
	private String hora;
	private String duracion;
	private String salon;

	public HorarioWS() {
		super();
	}

	public HorarioWS(Parcel parcel) {
		readToParcel(parcel);
	}

	public void readToParcel(Parcel parcel) {
		dia = parcel.readString();
		hora = parcel.readString();
		duracion = parcel.readString();
		salon = parcel.readString();
	}

	public String getDia() {
		return dia;
	}

	public void setDia(String dia) {
		this.dia = dia;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getDuracion() {
		return duracion;
	}

	public void setDuracion(String duracion) {
		this.duracion = duracion;
	}

	public String getSalon() {
		return salon;
	}

	public void setSalon(String salon) {
		this.salon = salon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(dia);
		parcel.writeString(hora);
		parcel.writeString(duracion);
		parcel.writeString(salon);
	}

	public static final Parcelable.Creator<HorarioWS> CREATOR = new Parcelable.Creator<HorarioWS>() {
		@Override
		public HorarioWS createFromParcel(Parcel parcel) {
			return new HorarioWS(parcel);
		}

		@Override
		public HorarioWS[] newArray(int size) {
			return new HorarioWS[size];
		}
	};
	
	/**
	 * Compares dia, duracion and hora by value; a null or non-HorarioWS argument gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean same = false;
		if (obj != null && obj instanceof HorarioWS) {
			same = this.dia.equals(((HorarioWS) obj).dia)
					&& this.duracion.equals(((HorarioWS) obj).duracion)
					&& this.hora.equals(((HorarioWS) obj).hora);
		}
		return same;
	}

	@Override
	public int hashCode() {
		// Combines the same three fields equals uses, in the order dia, duracion, hora, treating
		// null as 0. For example, "a", "b", "c" gives (97 * 31 + 98) * 31 + 99 = 96354.
		int result = dia != null ? dia.hashCode() : 0;
		result = 31 * result + (duracion != null ? duracion.hashCode() : 0);
		result = 31 * result + (hora != null ? hora.hashCode() : 0);
		return result;
	}

}
