/*
 * Holds a user type's code, name and document-type code as a Parcelable. writeToParcel writes an
 * int, a string and an int, and readToParcel, called from the Parcel constructor that CREATOR
 * uses, reads them back in that order.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class TipoUsuarioWS implements Parcelable
{
	private Integer codigo;
	private String nombre;
	private Integer codigoTipoDocumento;

	public TipoUsuarioWS()
	{
	}

	public TipoUsuarioWS(Parcel in)
	{
		readToParcel(in);
	}

	/**
	 * The reading order must match writeToParcel; both Integer fields come back non-null because
	 * readInt returns a primitive.
	 */
	public void readToParcel(Parcel in)
	{
		codigo = in.readInt();
		nombre = in.readString();
		codigoTipoDocumento = in.readInt();
	}

	public Integer getCodigo()
	{
		return codigo;
	}

	public void setCodigo(Integer codigo)
	{
		this.codigo = codigo;
	}

	public String getNombre()
	{
		return nombre;
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	public Integer getCodigoTipoDocumento()
	{
		return codigoTipoDocumento;
	}

	public void setCodigoTipoDocumento(Integer codigoTipoDocumento)
	{
		this.codigoTipoDocumento = codigoTipoDocumento;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Both Integer fields are unboxed, so codigo and codigoTipoDocumento must be set before
		// parceling; nombre may be null.
		dest.writeInt(codigo);
		dest.writeString(nombre);
		dest.writeInt(codigoTipoDocumento);
	}

	public static final Parcelable.Creator<TipoUsuarioWS> CREATOR = new Parcelable.Creator<TipoUsuarioWS>()
	{
		@Override
		public TipoUsuarioWS createFromParcel(Parcel in)
		{
			return new TipoUsuarioWS(in);
		}

		@Override
		public TipoUsuarioWS[] newArray(int size)
		{
			return new TipoUsuarioWS[size];
		}
	};
}
