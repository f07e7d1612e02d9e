/*
 * Holds a group with its name, quota strings, a state flag and two lists of HorarioWS schedules,
 * and parcels it for passing between Android components. writeToParcel and readToParcel use the
 * same order: an int, three strings, a flag byte, then the horarios list and the adicionales list.
 * Each list is written with writeTypedList and rebuilt through HorarioWS.CREATOR. CREATOR lets a
 * group be rebuilt from a parcel, including when it is nested inside MatriculaTutoriaWS and read
 * with readParcelable.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GrupoWS implements Parcelable {

	private Integer codigoG;
	private String nombre;
	private String cupo;
	private String cupoOcupado;
	private boolean estado;
	private List<HorarioWS> horarios;
	private List<HorarioWS> adicionales;

	public GrupoWS() {
		super();
	}

	public GrupoWS(Parcel parcel) {
		readToParcel(parcel);
	}

	public void readToParcel(Parcel parcel) {
		codigoG = parcel.readInt();
		nombre = parcel.readString();
		cupo = parcel.readString();
		cupoOcupado = parcel.readString();

		estado = parcel.readByte() == 1;

		// readTypedList writes into an existing list, so both lists are created here when the
		// object came from the parcel constructor and its fields are still null.
		if (horarios == null) {
			horarios = new ArrayList<HorarioWS>();
		}
		parcel.readTypedList(horarios, HorarioWS.CREATOR);

		if (adicionales == null) {
			adicionales = new ArrayList<HorarioWS>();
		}
		parcel.readTypedList(adicionales, HorarioWS.CREATOR);
	}

	public Integer getCodigoG() {
		return codigoG;
	}

	public void setCodigoG(Integer codigoG) {
		this.codigoG = codigoG;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getCupo() {
		return cupo;
	}

	public void setCupo(String cupo) {
		this.cupo = cupo;
	}

	public String getCupoOcupado() {
		return cupoOcupado;
	}

	public void setCupoOcupado(String cupoOcupado) {
		this.cupoOcupado = cupoOcupado;
	}

	public boolean isEstado() {
		return estado;
	}

	public void setEstado(boolean estado) {
		this.estado = estado;
	}

	public List<HorarioWS> getHorarios() {
		return horarios;
	}

	public void setHorarios(List<HorarioWS> horarios) {
		this.horarios = horarios;
	}

	public List<HorarioWS> getAdicionales() {
		return adicionales;
	}

	public void setAdicionales(List<HorarioWS> adicionales) {
		this.adicionales = adicionales;
	}

	/**
	 * Returns only the name, so a group shows as its nombre wherever it is turned into text.
	 */
	@Override
	public String toString() {
		return nombre;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// writeInt unboxes codigoG, so it must be non-null when parceling.
		parcel.writeInt(codigoG);
		parcel.writeString(nombre);
		parcel.writeString(cupo);
		parcel.writeString(cupoOcupado);
		parcel.writeByte((byte) (estado ? 1 : 0));

		// Each list is written as a count followed by its HorarioWS entries. It must stay ahead of
		// adicionales, matching readToParcel, or the two lists are swapped on reading.
		parcel.writeTypedList(horarios);
		parcel.writeTypedList(adicionales);

	}

	public static final Parcelable.Creator<GrupoWS> CREATOR = new Parcelable.Creator<GrupoWS>() {
		@Override
		public GrupoWS createFromParcel(Parcel parcel) {
			return new GrupoWS(parcel);
		}

		@Override
		public GrupoWS[] newArray(int size) {
			return new GrupoWS[size];
		}
	};

}
