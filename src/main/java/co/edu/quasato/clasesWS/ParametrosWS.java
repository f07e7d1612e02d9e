/*
 * Holds fourteen configuration values (two hour strings, ten Integer settings and two Boolean
 * switches) and parcels them between Android components. writeToParcel writes them in a fixed
 * order: two strings, seven ints, two flag bytes, then three ints. readToParcel reads them in the
 * same order, so a field moved in one method must move in the other, or every later value is read
 * from the wrong position. CREATOR rebuilds instances from a parcel.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class ParametrosWS implements Parcelable {

	private String horaInicioSolicitudWeb;
	private String horaFinSolicitudWeb;
	private Integer anoPregrado;
	private Integer semestrePregrado;
	private Integer fondoMulta;
	private Integer anoPostgrado;
	private Integer semestrePostgrado;
	private Integer tiempoCancelacion;
	private Integer diasAperturaCitasWeb;
	private Boolean incluyeFechaActual;
	private Boolean incluirSabado;
	private Integer totalCitasPerido;
	private Integer totalCitasDia;
	private Integer citasWebDia;

	public ParametrosWS() {
		super();
	}

	public ParametrosWS(Parcel parcel) {
		readToParcel(parcel);
	}

	/**
	 * The parcel holds raw ints with no names. If totalCitasDia were read here before
	 * totalCitasPerido while writeToParcel kept its order, each field would receive the other's
	 * value.
	 */
	public void readToParcel(Parcel parcel) {
		horaInicioSolicitudWeb = parcel.readString();
		horaFinSolicitudWeb = parcel.readString();
		// Each readInt yields a primitive, so none of the Integer fields is null after
		// unparceling.
		anoPregrado = parcel.readInt();
		semestrePregrado = parcel.readInt();
		fondoMulta = parcel.readInt();
		anoPostgrado = parcel.readInt();
		semestrePostgrado = parcel.readInt();
		tiempoCancelacion = parcel.readInt();
		diasAperturaCitasWeb = parcel.readInt();
		// A flag reads as true only for byte 1. Since writeToParcel sends 1 or 0, a false flag
		// arrives as Boolean false, never null.
		incluyeFechaActual = parcel.readByte() == 1;
		incluirSabado = parcel.readByte() == 1;
		totalCitasPerido = parcel.readInt();
		totalCitasDia = parcel.readInt();
		citasWebDia = parcel.readInt();
	}

	public String getHoraInicioSolicitudWeb() {
		return horaInicioSolicitudWeb;
	}

	public void setHoraInicioSolicitudWeb(String horaInicioSolicitudWeb) {
		this.horaInicioSolicitudWeb = horaInicioSolicitudWeb;
	}

	public String getHoraFinSolicitudWeb() {
		return horaFinSolicitudWeb;
	}

	public void setHoraFinSolicitudWeb(String horaFinSolicitudWeb) {
		this.horaFinSolicitudWeb = horaFinSolicitudWeb;
	}

	public Integer getAnoPregrado() {
		return anoPregrado;
	}

	public void setAnoPregrado(Integer anoPregrado) {
		this.anoPregrado = anoPregrado;
	}

	public Integer getSemestrePregrado() {
		return semestrePregrado;
	}

	public void setSemestrePregrado(Integer semestrePregrado) {
		this.semestrePregrado = semestrePregrado;
	}

	public Integer getFondoMulta() {
		return fondoMulta;
	}

	public void setFondoMulta(Integer fondoMulta) {
		this.fondoMulta = fondoMulta;
	}

	public Integer getAnoPostgrado() {
		return anoPostgrado;
	}

	public void setAnoPostgrado(Integer anoPostgrado) {
		this.anoPostgrado = anoPostgrado;
	}

	public Integer getSemestrePostgrado() {
		return semestrePostgrado;
	}

	public void setSemestrePostgrado(Integer semestrePostgrado) {
		this.semestrePostgrado = semestrePostgrado;
	}

	public Integer getTiempoCancelacion() {
		return tiempoCancelacion;
	}

	public void setTiempoCancelacion(Integer tiempoCancelacion) {
		this.tiempoCancelacion = tiempoCancelacion;
	}

	public Integer getDiasAperturaCitasWeb() {
		return diasAperturaCitasWeb;
	}

	public void setDiasAperturaCitasWeb(Integer diasAperturaCitasWeb) {
		this.diasAperturaCitasWeb = diasAperturaCitasWeb;
	}

	public Boolean getIncluyeFechaActual() {
		return incluyeFechaActual;
	}

	public void setIncluyeFechaActual(Boolean incluyeFechaActual) {
		this.incluyeFechaActual = incluyeFechaActual;
	}

	public Boolean getIncluirSabado() {
		return incluirSabado;
	}

	public void setIncluirSabado(Boolean incluirSabado) {
		this.incluirSabado = incluirSabado;
	}

	public Integer getTotalCitasPerido() {
		return totalCitasPerido;
	}

	public void setTotalCitasPerido(Integer totalCitasPerido) {
		this.totalCitasPerido = totalCitasPerido;
	}

	public Integer getTotalCitasDia() {
		return totalCitasDia;
	}

	public void setTotalCitasDia(Integer totalCitasDia) {
		this.totalCitasDia = totalCitasDia;
	}

	public Integer getCitasWebDia() {
		return citasWebDia;
	}

	public void setCitasWebDia(Integer citasWebDia) {
		this.citasWebDia = citasWebDia;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(this.horaInicioSolicitudWeb);
		parcel.writeString(this.horaFinSolicitudWeb);
		// writeInt unboxes each Integer, so every Integer field here must be set before parceling.
		// On a ParametrosWS built with the no-argument constructor, all of them are still null.
		parcel.writeInt(this.anoPregrado);
		parcel.writeInt(this.semestrePregrado);
		parcel.writeInt(this.fondoMulta);
		parcel.writeInt(this.anoPostgrado);
		parcel.writeInt(this.semestrePostgrado);
		parcel.writeInt(this.tiempoCancelacion);
		parcel.writeInt(this.diasAperturaCitasWeb);
		// The ternary unboxes each Boolean, so incluyeFechaActual and incluirSabado must also be
		// non-null when parceling.
		parcel.writeByte((byte) (this.incluyeFechaActual ? 1 : 0));
		parcel.writeByte((byte) (this.incluirSabado ? 1 : 0));
		parcel.writeInt(this.totalCitasPerido);
		parcel.writeInt(this.totalCitasDia);
		parcel.writeInt(this.citasWebDia);
	}

	public static final Parcelable.Creator<ParametrosWS> CREATOR = new Parcelable.Creator<ParametrosWS>() {
		@Override
		public ParametrosWS createFromParcel(Parcel parcel) {
			return new ParametrosWS(parcel);
		}

		@Override
		public ParametrosWS[] newArray(int size) {
			return new ParametrosWS[size];
		}
	};
}
