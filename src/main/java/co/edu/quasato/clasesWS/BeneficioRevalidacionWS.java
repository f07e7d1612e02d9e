/*
 * Pairs two benefit codes, codigoBenf and codigoBenfRevalida, in a Parcelable bean. The Parcel
 * constructor and CREATOR rebuild it through readToParcel, which reads the two ints in the same
 * order writeToParcel writes them.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class BeneficioRevalidacionWS implements Parcelable{

	private Integer codigoBenf ;
	private Integer codigoBenfRevalida;
	
	public BeneficioRevalidacionWS(){
		super();
	}
	
	public BeneficioRevalidacionWS(Parcel in) {
        super();
        readToParcel(in);
    }
	
	public Integer getCodigoBenf() {
		return codigoBenf;
	}

	public void setCodigoBenf(Integer codigoBenf) {
		this.codigoBenf = codigoBenf;
	}

	public Integer getCodigoBenfRevalida() {
		return codigoBenfRevalida;
	}

	public void setCodigoBenfRevalida(Integer codigoBenfRevalida) {
		this.codigoBenfRevalida = codigoBenfRevalida;
	}

	public void readToParcel(Parcel in) {
		codigoBenf = in.readInt();
		codigoBenfRevalida = in.readInt();
	}

	/**
	 * writeInt unboxes both codes, so each must be non-null here or a NullPointerException is
	 * thrown. Swapping the two writes would silently swap the codes on the receiving side, since
	 * both are plain ints in the Parcel.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(codigoBenf);
		out.writeInt(codigoBenfRevalida);
	}
	
	public static final Creator<BeneficioRevalidacionWS> CREATOR = new Creator<BeneficioRevalidacionWS>() {
        public BeneficioRevalidacionWS createFromParcel(Parcel in) {
            return new BeneficioRevalidacionWS(in);
        }

        public BeneficioRevalidacionWS[] newArray(int size) {
            return new BeneficioRevalidacionWS[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}
	
}
