/*
 * Represents a coded location entry with a name, a description and a second int code, and can be
 * passed between Android components as a Parcelable. Identity rests on codigo alone: equals and
 * hashCode ignore nombre, descripcion and otroCodigo. Two entries with the same codigo therefore
 * count as duplicates in sets and as the same map key. readToParcel and writeToParcel both handle
 * int, string, string, int in that order.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class CodigosUbicacionWS implements Parcelable {
	
	private Integer codigo;
	private String nombre;
	private String descripcion;
	/**
	 * Primitive, unlike codigo, so it defaults to 0 when never set and can always be written
	 * without unboxing.
	 */
	private int otroCodigo;
	public CodigosUbicacionWS(){
		super();
	}
	
	public CodigosUbicacionWS(Parcel in) {
        super();
        readToParcel(in);
    }
	
	public void readToParcel(Parcel in) {
		codigo = in.readInt();
		nombre = in.readString();
		descripcion = in.readString();
		otroCodigo = in.readInt();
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

	public int getOtroCodigo() {
		return otroCodigo;
	}

	public void setOtroCodigo(int otroCodigo) {
		this.otroCodigo = otroCodigo;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// codigo is unboxed by writeInt, so it must be non-null here.
		parcel.writeInt(codigo);
		parcel.writeString(nombre);
		parcel.writeString(descripcion);
		parcel.writeInt(otroCodigo);
	}
	
	public static final Parcelable.Creator<CodigosUbicacionWS> CREATOR = new Parcelable.Creator<CodigosUbicacionWS>() {
        public CodigosUbicacionWS createFromParcel(Parcel in) {
            return new CodigosUbicacionWS(in);
        }

        public CodigosUbicacionWS[] newArray(int size) {
            return new CodigosUbicacionWS[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the name for display, or null if nombre was never set.
	 */
	@Override
	public String toString() {
		return nombre;
	}

	/**
	 * The hash depends only on codigo. For codigo 789 it is 31 * 1 + 789 = 820, and for a null
	 * codigo it is 31, which is consistent with equals treating two null codes as equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((codigo == null) ? 0 : codigo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so a subclass instance never equals a base instance even when
		// codigo matches.
		if (getClass() != obj.getClass())
			return false;
		CodigosUbicacionWS other = (CodigosUbicacionWS) obj;
		// Two null codes compare equal, but a null code and a non-null code do not.
		if (codigo == null) {
			if (other.codigo != null)
				return false;
		} else if (!codigo.equals(other.codigo))
			return false;
		return true;
	}


	
}
