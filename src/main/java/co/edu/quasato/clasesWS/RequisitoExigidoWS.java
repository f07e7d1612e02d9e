/*
 * Holds one required item as a Parcelable for passing between Android components: its name and
 * code, a value, an indicator, the student's value, and a table and attribute name. writeToParcel
 * writes the seven fields in a fixed order. CREATOR rebuilds an instance through the Parcel
 * constructor, whose readToParcel reads them back in that order, so the two lists must change
 * together.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class RequisitoExigidoWS implements Parcelable
{
	private String nombreRequisito;
	private Integer codigoRequisito;
	private String valor;
	private String indicativo;
	private String valorEstudiante;
	private String nombreTabla;
	private String nombreAtributo;

	public RequisitoExigidoWS()
	{
	}

	public RequisitoExigidoWS(Parcel in)
	{
		readToParcel(in);
	}

	/**
	 * Reads one string, one int, then five strings, exactly as writeToParcel wrote them.
	 * codigoRequisito is never null afterwards because readInt returns a primitive.
	 */
	public void readToParcel(Parcel in)
	{
		nombreRequisito = in.readString();
		codigoRequisito = in.readInt();
		valor = in.readString();
		indicativo = in.readString();
		valorEstudiante = in.readString();
		nombreTabla = in.readString();
		nombreAtributo = in.readString();
	}

	public String getNombreRequisito()
	{
		return nombreRequisito;
	}

	public void setNombreRequisito(String nombreRequisito)
	{
		this.nombreRequisito = nombreRequisito;
	}

	public Integer getCodigoRequisito()
	{
		return codigoRequisito;
	}

	public void setCodigoRequisito(Integer codigoRequisito)
	{
		this.codigoRequisito = codigoRequisito;
	}

	public String getValor()
	{
		return valor;
	}

	public void setValor(String valor)
	{
		this.valor = valor;
	}

	public String getIndicativo()
	{
		return indicativo;
	}

	public void setIndicativo(String indicativo)
	{
		this.indicativo = indicativo;
	}

	public String getValorEstudiante()
	{
		return valorEstudiante;
	}

	public void setValorEstudiante(String valorEstudiante)
	{
		this.valorEstudiante = valorEstudiante;
	}

	public String getNombreTabla()
	{
		return nombreTabla;
	}

	public void setNombreTabla(String nombreTabla)
	{
		this.nombreTabla = nombreTabla;
	}

	public String getNombreAtributo()
	{
		return nombreAtributo;
	}

	public void setNombreAtributo(String nombreAtributo)
	{
		this.nombreAtributo = nombreAtributo;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(nombreRequisito);
		// codigoRequisito is unboxed by writeInt, so it must be set before parceling or a
		// NullPointerException is thrown; the six strings may be null.
		dest.writeInt(codigoRequisito);
		dest.writeString(valor);
		dest.writeString(indicativo);
		dest.writeString(valorEstudiante);
		dest.writeString(nombreTabla);
		dest.writeString(nombreAtributo);
	}

	/**
	 * Android's factory for rebuilding instances and empty arrays from a Parcel; newArray leaves
	 * every slot null.
	 */
	public static final Parcelable.Creator<RequisitoExigidoWS> CREATOR = new Parcelable.Creator<RequisitoExigidoWS>()
	{
		@Override
		public RequisitoExigidoWS createFromParcel(Parcel in)
		{
			return new RequisitoExigidoWS(in);
		}

		@Override
		public RequisitoExigidoWS[] newArray(int size)
		{
			return new RequisitoExigidoWS[size];
		}
	};

}
