/*
 * Carries a benefit's code, name and requisitoLinea flag as a Parcelable bean. It is rebuilt
 * through CREATOR, the Parcel constructor and readToParcel, which read an int, a string and a
 * byte, in the same order writeToParcel writes them.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class BeneficioWS implements Parcelable{

	private Integer codigoBenf;
	private String nombreBenf;
	private boolean requisitoLinea;
	
	public BeneficioWS(){
		super();
	}
	
	public BeneficioWS(Parcel in) {
        super();
        readToParcel(in);
    }

	public void readToParcel(Parcel in) {
		codigoBenf = in.readInt();
		nombreBenf = in.readString();
		requisitoLinea = (in.readByte() == 1) ? true : false;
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

	public boolean isRequisitoLinea() {
		return requisitoLinea;
	}

	public void setRequisitoLinea(boolean requisitoLinea) {
		this.requisitoLinea = requisitoLinea;
	}



	/**
	 * Returns the bare name, so anything that renders the object through toString shows
	 * nombreBenf. It returns null when the name was never set.
	 */
	@Override
	public String toString() {
		return nombreBenf;
	}


	public static final Parcelable.Creator<BeneficioWS> CREATOR = new Parcelable.Creator<BeneficioWS>() {
        public BeneficioWS createFromParcel(Parcel in) {
            return new BeneficioWS(in);
        }

        public BeneficioWS[] newArray(int size) {
            return new BeneficioWS[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeInt unboxes codigoBenf, so the code must be non-null before writing. The flag goes out
	 * as byte 1 or 0, and readToParcel turns it back into true only for 1.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(codigoBenf);
		parcel.writeString(nombreBenf);
		parcel.writeByte((byte) (requisitoLinea ? 1:0));
	}

}
