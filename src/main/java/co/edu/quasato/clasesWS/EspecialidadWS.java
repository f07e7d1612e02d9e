/*
 * Pairs a specialty code with its name as a Parcelable bean. readToParcel and writeToParcel both
 * handle the int code first and the name second. toString yields the name, so anything that
 * renders the object through toString shows only nombre.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class EspecialidadWS implements Parcelable{

	
	private Integer codigo;
	private String nombre;
	
	
	public EspecialidadWS(){
		super();
	}
	
	public EspecialidadWS(Parcel in) {
		super();
        readToParcel(in);
    }
	
	
	public void readToParcel(Parcel in) {
		codigo=in.readInt();
		nombre=in.readString();
	}
	public Integer getCodigo() {
		return codigo;
	}
	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeInt unboxes codigo, so it must be set before writing. The name may be null, since
	 * writeString and readString carry null through.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(codigo);
		parcel.writeString(nombre);
	}
	
	
	public static final Parcelable.Creator<EspecialidadWS> CREATOR = new Parcelable.Creator<EspecialidadWS>() {
        public EspecialidadWS createFromParcel(Parcel in) {
            return new EspecialidadWS(in);
        }

        public EspecialidadWS[] newArray(int size) {
            return new EspecialidadWS[size];
        }
    };
    
    @Override
    public String toString() {
    	return nombre;
    }
	
}
