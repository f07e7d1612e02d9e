/*
 * Holds one criterion record with its service code, criterion and database names, query text,
 * returned data type, maximum and minimum values, review type, the student's value and a user-type
 * code, and lets it travel between Android components as a Parcelable. writeToParcel flattens the
 * eleven fields in a fixed order. CREATOR rebuilds an instance through the Parcel constructor,
 * which calls readToParcel to read the fields back in that same order. The two methods must stay
 * in step, because adding, removing or reordering a field in one and not the other shifts every
 * later read onto the wrong value.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class RequisitoComedoresWS implements Parcelable
{
	private Integer codigoCriterio;
	private Integer codigoServicio;
	private String nombreCriterio;
	private String nombreBaseDatos;
	private String textoConsulta;
	private String tipoDatoRetornado;
	private String valorMaximo;
	private String valorMinimo;
	private Integer tipoRevision;
	private String valorEstudiante;
	private Integer codigoTipoUsuario;

	/**
	 * Empty instance to be filled through the setters; the Integer fields stay null until they are
	 * set.
	 */
	public RequisitoComedoresWS()
	{
	}

	public RequisitoComedoresWS(Parcel in)
	{
		readToParcel(in);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. readInt always yields a
	 * number, so after reading none of the four Integer fields is null, while a string written as
	 * null comes back null.
	 */
	public void readToParcel(Parcel in)
	{
		codigoCriterio = in.readInt();
		codigoServicio = in.readInt();
		nombreCriterio = in.readString();
		nombreBaseDatos = in.readString();
		textoConsulta = in.readString();
		tipoDatoRetornado = in.readString();
		valorMaximo = in.readString();
		valorMinimo = in.readString();
		tipoRevision = in.readInt();
		valorEstudiante = in.readString();
		codigoTipoUsuario = in.readInt();
	}

	public Integer getCodigoCriterio()
	{
		return codigoCriterio;
	}

	public void setCodigoCriterio(Integer codigoCriterio)
	{
		this.codigoCriterio = codigoCriterio;
	}

	public Integer getCodigoServicio()
	{
		return codigoServicio;
	}

	public void setCodigoServicio(Integer codigoServicio)
	{
		this.codigoServicio = codigoServicio;
	}

	public String getNombreCriterio()
	{
		return nombreCriterio;
	}

	public void setNombreCriterio(String nombreCriterio)
	{
		this.nombreCriterio = nombreCriterio;
	}

	public String getNombreBaseDatos()
	{
		return nombreBaseDatos;
	}

	public void setNombreBaseDatos(String nombreBaseDatos)
	{
		this.nombreBaseDatos = nombreBaseDatos;
	}

	public String getTextoConsulta()
	{
		return textoConsulta;
	}

	public void setTextoConsulta(String textoConsulta)
	{
		this.textoConsulta = textoConsulta;
	}

	public String getTipoDatoRetornado()
	{
		return tipoDatoRetornado;
	}

	public void setTipoDatoRetornado(String tipoDatoRetornado)
	{
		this.tipoDatoRetornado = tipoDatoRetornado;
	}

	public String getValorMaximo()
	{
		return valorMaximo;
	}

	public void setValorMaximo(String valorMaximo)
	{
		this.valorMaximo = valorMaximo;
	}

	public String getValorMinimo()
	{
		return valorMinimo;
	}

	public void setValorMinimo(String valorMinimo)
	{
		this.valorMinimo = valorMinimo;
	}

	public Integer getTipoRevision()
	{
		return tipoRevision;
	}

	public void setTipoRevision(Integer tipoRevision)
	{
		this.tipoRevision = tipoRevision;
	}

	public String getValorEstudiante()
	{
		return valorEstudiante;
	}

	public void setValorEstudiante(String valorEstudiante)
	{
		this.valorEstudiante = valorEstudiante;
	}

	public Integer getCodigoTipoUsuario()
	{
		return codigoTipoUsuario;
	}

	public void setCodigoTipoUsuario(Integer codigoTipoUsuario)
	{
		this.codigoTipoUsuario = codigoTipoUsuario;
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeInt unboxes each Integer, so codigoCriterio, codigoServicio, tipoRevision and
		// codigoTipoUsuario must all be set before parceling or a NullPointerException is thrown;
		// the seven strings may be null.
		dest.writeInt(codigoCriterio);
		dest.writeInt(codigoServicio);
		dest.writeString(nombreCriterio);
		dest.writeString(nombreBaseDatos);
		dest.writeString(textoConsulta);
		dest.writeString(tipoDatoRetornado);
		dest.writeString(valorMaximo);
		dest.writeString(valorMinimo);
		dest.writeInt(tipoRevision);
		dest.writeString(valorEstudiante);
		dest.writeInt(codigoTipoUsuario);

	}

	/**
	 * Android uses this to rebuild instances and arrays from a Parcel; newArray only allocates,
	 * leaving every slot null.
	 */
	public static final Parcelable.Creator<RequisitoComedoresWS> CREATOR = new Parcelable.Creator<RequisitoComedoresWS>()
	{
		@Override
		public RequisitoComedoresWS createFromParcel(Parcel in)
		{
			return new RequisitoComedoresWS(in);
		}

		@Override
		public RequisitoComedoresWS[] newArray(int size)
		{
			return new RequisitoComedoresWS[size];
		}
	};

}
