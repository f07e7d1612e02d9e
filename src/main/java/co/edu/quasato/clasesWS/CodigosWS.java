/*
 * Holds a numeric code with a name and a description, parceled as an int followed by two strings.
 * toString returns only the name, so anything that labels items with toString shows the name.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class CodigosWS implements Parcelable
{
    private Integer codigo;
    private String nombre, descripcion;
    
    public static final Parcelable.Creator<CodigosWS> CREATOR = new Parcelable.Creator<CodigosWS>() {
        public CodigosWS createFromParcel(Parcel in) {
            return new CodigosWS(in);
        }

        public CodigosWS[] newArray(int size) {
            return new CodigosWS[size];
        }
    };
    
    public CodigosWS(){}
    
    public CodigosWS(Parcel in) {
		readToParcel(in);
	}
    
    /**
     * Reads in the same order writeToParcel writes: the int code first, then the name, then the
     * description.
     */
    public void readToParcel(Parcel in) {
    	codigo = in.readInt();
    	nombre = in.readString();
    	descripcion = in.readString();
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

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeInt unboxes codigo, so the code must be set before parceling.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(codigo);
		dest.writeString(nombre);
		dest.writeString(descripcion);
	}
	
	/**
	 * Returns null when no name has been set.
	 */
	@Override
	public String toString() {
		return nombre;
	}
}
