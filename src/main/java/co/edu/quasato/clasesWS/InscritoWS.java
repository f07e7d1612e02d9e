/*
 * Holds one beneficiary entry with a code, a name, a priority and a cancel flag. It parcels them
 * as an int, a string, an int and a flag byte, and readToParcel reads them back in the same order.
 * CREATOR rebuilds instances from a parcel.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class InscritoWS implements Parcelable {

	private Integer codigoBenf;
	private String nombreBenf;
	private Integer prioridad;
	private boolean cancelable;

	public InscritoWS() {
		super();
	}

	public InscritoWS(Parcel parcel) {
		readToParcel(parcel);
	}

	public void readToParcel(Parcel parcel) {
		codigoBenf = parcel.readInt();
		nombreBenf = parcel.readString();
		prioridad = parcel.readInt();

		// The flag byte is 1 for true and 0 for false, matching writeToParcel; any other byte
		// reads as false.
		cancelable = parcel.readByte() == 1;
	}

	public Integer getCodigoBenf() {
		return codigoBenf;
	}

	public void setCodigoBenf(Integer codigoBenf) {
		this.codigoBenf = codigoBenf;
	}

	public String getNombreBenf() {
		return nombreBenf;
	}

	public void setNombreBenf(String nombreBenf) {
		this.nombreBenf = nombreBenf;
	}

	public Integer getPrioridad() {
		return prioridad;
	}

	public void setPrioridad(Integer prioridad) {
		this.prioridad = prioridad;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// writeInt unboxes codigoBenf and prioridad, so both must be set before parceling.
		parcel.writeInt(codigoBenf);
		parcel.writeString(nombreBenf);
		parcel.writeInt(prioridad);
		parcel.writeByte((byte) (cancelable ? 1 : 0));
	}

	public static final Parcelable.Creator<InscritoWS> CREATOR = new Parcelable.Creator<InscritoWS>() {
		@Override
		public InscritoWS createFromParcel(Parcel parcel) {
			return new InscritoWS(parcel);
		}

		@Override
		public InscritoWS[] newArray(int size) {
			return new InscritoWS[size];
		}
	};

}
