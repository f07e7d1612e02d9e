/*
 * Describes one dining-service entry as a Parcelable passed between Android components: code,
 * name, ration, awarded-service text, date, start and end time, and a blocked flag. writeToParcel
 * writes the eight fields in a fixed order. readToParcel, called from the Parcel constructor that
 * CREATOR uses, reads them back in the same order, so both must change together.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiciosComedoresWS implements Parcelable
{
	private Integer codigo;
	private String nombre;
	private String racion;
	private String servicioAdjudicado;
	private String fecha;
	private String hora;
	private String horaFin;
	/**
	 * Defaults to false on a new instance created with the empty constructor.
	 */
	private boolean isBloqueado;

	public ServiciosComedoresWS()
	{
	}

	public ServiciosComedoresWS(Parcel in)
	{
		readToParcel(in);
	}

	public void readToParcel(Parcel in)
	{
		codigo = in.readInt();
		nombre = in.readString();
		racion = in.readString();
		servicioAdjudicado = in.readString();
		fecha = in.readString();
		hora = in.readString();
		horaFin = in.readString();
		// The flag travels as one byte. Only 1 reads as true, so any other byte, 0 included, gives
		// false.
		isBloqueado = (in.readByte() == 1);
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

	public String getRacion()
	{
		return racion;
	}

	public void setRacion(String racion)
	{
		this.racion = racion;
	}

	public String getServicioAdjudicado()
	{
		return servicioAdjudicado;
	}

	public void setServicioAdjudicado(String servicioAdjudicado)
	{
		this.servicioAdjudicado = servicioAdjudicado;
	}

	public String getFecha()
	{
		return fecha;
	}

	public void setFecha(String fecha)
	{
		this.fecha = fecha;
	}

	public String getHora()
	{
		return hora;
	}

	public void setHora(String hora)
	{
		this.hora = hora;
	}

	public String getHoraFin()
	{
		return horaFin;
	}

	public void setHoraFin(String horaFin)
	{
		this.horaFin = horaFin;
	}

	public boolean isBloqueado() {
		return isBloqueado;
	}

	public void setBloqueado(boolean isBloqueado) {
		this.isBloqueado = isBloqueado;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// codigo is unboxed by writeInt and must be non-null here; the six strings may be null.
		dest.writeInt(codigo);
		dest.writeString(nombre);
		dest.writeString(racion);
		dest.writeString(servicioAdjudicado);
		dest.writeString(fecha);
		dest.writeString(hora);
		dest.writeString(horaFin);
		// true is stored as byte 1 and false as byte 0, the encoding readToParcel checks for.
		dest.writeByte((byte) (isBloqueado ? 1 : 0));
	}


	public static final Parcelable.Creator<ServiciosComedoresWS> CREATOR = new Parcelable.Creator<ServiciosComedoresWS>()
	{
		@Override
		public ServiciosComedoresWS createFromParcel(Parcel in)
		{
			return new ServiciosComedoresWS(in);
		}

		@Override
		public ServiciosComedoresWS[] newArray(int size)
		{
			return new ServiciosComedoresWS[size];
		}
	};

}
