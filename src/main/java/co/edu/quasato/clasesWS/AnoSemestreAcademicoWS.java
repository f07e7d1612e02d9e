/*
 * Carries the current academic year and period, plus five date strings, between screens as an
 * Android Parcelable. writeToParcel and readToParcel walk the same seven fields in the same order.
 * The Parcel constructor and CREATOR rebuild an instance through readToParcel. Adding or
 * reordering a field means changing both methods together, or every later field is read from the
 * wrong slot.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ano y periodo academico vigente con sus fechas, ya formateadas por invocarAnoSemestre.
 * Viaja entre las pantallas de comedores en el extra ANOSEMESTRE.
 */
public class AnoSemestreAcademicoWS implements Parcelable {

	private Integer ano;
	private Integer periodo;
	private String fechaInicio;
	private String fechaFin;
	/**
	 * Held as a separate string from fechaFin; nothing in this class derives one from the other.
	 */
	private String fechaFinDate;
	private String fechaInicioInscripciones;
	private String fechaFinInscripciones;

	public AnoSemestreAcademicoWS() {
		super();
	}

	/**
	 * Reached from CREATOR. The Parcel must have been written by writeToParcel, because
	 * readToParcel takes values purely by position.
	 */
	public AnoSemestreAcademicoWS(Parcel in) {
		super();
		readToParcel(in);
	}

	/**
	 * Mismo orden que writeToParcel; los Integer viajan con readValue/writeValue, que admiten null.
	 */
	public void readToParcel(Parcel in) {
		ano = (Integer) in.readValue(Integer.class.getClassLoader());
		periodo = (Integer) in.readValue(Integer.class.getClassLoader());
		fechaInicio = in.readString();
		fechaFin = in.readString();
		fechaFinDate = in.readString();
		fechaInicioInscripciones = in.readString();
		fechaFinInscripciones = in.readString();
	}

	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	public Integer getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Integer periodo) {
		this.periodo = periodo;
	}

	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public void setFechaFin(String fechaFin) {
		this.fechaFin = fechaFin;
	}

	public String getFechaFinDate() {
		return fechaFinDate;
	}

	public void setFechaFinDate(String fechaFinDate) {
		this.fechaFinDate = fechaFinDate;
	}

	public String getFechaInicioInscripciones() {
		return fechaInicioInscripciones;
	}

	public void setFechaInicioInscripciones(String fechaInicioInscripciones) {
		this.fechaInicioInscripciones = fechaInicioInscripciones;
	}

	public String getFechaFinInscripciones() {
		return fechaFinInscripciones;
	}

	public void setFechaFinInscripciones(String fechaFinInscripciones) {
		this.fechaFinInscripciones = fechaFinInscripciones;
	}

	@Override
	public int describeContents() {
		// Zero, since no file descriptors or other special objects are written to the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeValue(ano);
		parcel.writeValue(periodo);
		parcel.writeString(fechaInicio);
		parcel.writeString(fechaFin);
		parcel.writeString(fechaFinDate);
		parcel.writeString(fechaInicioInscripciones);
		parcel.writeString(fechaFinInscripciones);
	}

	/**
	 * Android looks up this static CREATOR field by name when unparceling an extra. newArray only
	 * allocates, so every slot starts null.
	 */
	public static final Parcelable.Creator<AnoSemestreAcademicoWS> CREATOR = new Parcelable.Creator<AnoSemestreAcademicoWS>() {
		public AnoSemestreAcademicoWS createFromParcel(Parcel in) {
			return new AnoSemestreAcademicoWS(in);
		}

		public AnoSemestreAcademicoWS[] newArray(int size) {
			return new AnoSemestreAcademicoWS[size];
		}
	};
}
