/*
 * Holds an enrollee's personal and household data as a Parcelable bean: a head-of-family flag,
 * contact phones, email, addresses, marital status, landlord details, other income and academic
 * program. Unpacking goes from CREATOR to the Parcel constructor to readToParcel, and
 * writeToParcel mirrors readToParcel value for value. The parcel order differs from the field
 * declaration order, because nombreCiudad travels before ciudadNucleoFam. The two methods, not the
 * field list, define the layout of the Parcel.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class DatosIncritoWS implements Parcelable {
	private boolean cabezaFamilia;
	private String celularNuceloFam;
	private Integer ciudadNucleoFam;
	private String nombreCiudad;
	private String conceptoOtroIngreso;
	private String correo;
	private String domicilioActual;
	private String domicilioNucleoFam;
	private String estadoCivil;
	private String nombreArendador;
	private String celular;
	private String celularArrendador;
	/**
	 * ciudadNucleoFam, telefonoDomicilio, telefonoNucleoFam, valorOtrosIngresos and programaAcad
	 * are boxed Integers that travel as primitive ints. Each of these five must be non-null before
	 * writeToParcel runs. After readToParcel they always hold a value.
	 */
	private Integer telefonoDomicilio;
	private Integer telefonoNucleoFam;
	private Integer valorOtrosIngresos;
	private Integer programaAcad;
	
	
	public DatosIncritoWS(){
		super();
	}
	
	public DatosIncritoWS(Parcel in) {
        super();
        readToParcel(in);
    }
	
	public boolean isCabezaFamilia() {
		return cabezaFamilia;
	}
	public void setCabezaFamilia(boolean cabezaFamilia) {
		this.cabezaFamilia = cabezaFamilia;
	}
	
	public String getCelularNuceloFam() {
		return celularNuceloFam;
	}
	public void setCelularNuceloFam(String celularNuceloFam) {
		this.celularNuceloFam = celularNuceloFam;
	}
	public Integer getCiudadNucleoFam() {
		return ciudadNucleoFam;
	}
	public void setCiudadNucleoFam(Integer ciudadNucleoFam) {
		this.ciudadNucleoFam = ciudadNucleoFam;
	}
	public String getNombreCiudad() {
		return nombreCiudad;
	}

	public void setNombreCiudad(String nombreCiudad) {
		this.nombreCiudad = nombreCiudad;
	}

	public String getConceptoOtroIngreso() {
		return conceptoOtroIngreso;
	}
	public void setConceptoOtroIngreso(String conceptoOtroIngreso) {
		this.conceptoOtroIngreso = conceptoOtroIngreso;
	}
	public String getCorreo() {
		return correo;
	}
	public void setCorreo(String correo) {
		this.correo = correo;
	}
	public String getDomicilioActual() {
		return domicilioActual;
	}
	public void setDomicilioActual(String domicilioActual) {
		this.domicilioActual = domicilioActual;
	}
	public String getDomicilioNucleoFam() {
		return domicilioNucleoFam;
	}
	public void setDomicilioNucleoFam(String domicilioNucleoFam) {
		this.domicilioNucleoFam = domicilioNucleoFam;
	}
	public String getEstadoCivil() {
		return estadoCivil;
	}
	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}
	public String getNombreArendador() {
		return nombreArendador;
	}
	public void setNombreArendador(String nombreArendador) {
		this.nombreArendador = nombreArendador;
	}
	public String getCelular() {
		return celular;
	}
	public void setCelular(String celular) {
		this.celular = celular;
	}
	public String getCelularArrendador() {
		return celularArrendador;
	}
	public void setCelularArrendador(String celularArrendador) {
		this.celularArrendador = celularArrendador;
	}
	public Integer getTelefonoDomicilio() {
		return telefonoDomicilio;
	}
	public void setTelefonoDomicilio(Integer telefonoDomicilio) {
		this.telefonoDomicilio = telefonoDomicilio;
	}
	public Integer getTelefonoNucleoFam() {
		return telefonoNucleoFam;
	}
	public void setTelefonoNucleoFam(Integer telefonoNucleoFam) {
		this.telefonoNucleoFam = telefonoNucleoFam;
	}
	public Integer getValorOtrosIngresos() {
		return valorOtrosIngresos;
	}
	public void setValorOtrosIngresos(Integer valorOtrosIngresos) {
		this.valorOtrosIngresos = valorOtrosIngresos;
	}
	public Integer getProgramaAcad() {
		return programaAcad;
	}

	public void setProgramaAcad(Integer programaAcad) {
		this.programaAcad = programaAcad;
	}

	/**
	 * Static accessor that returns the same CREATOR instance as the public field.
	 */
	public static Parcelable.Creator<DatosIncritoWS> getCreator() {
		return CREATOR;
	}

	/**
	 * Reads sixteen values: one flag byte, then strings and ints in exactly the order
	 * writeToParcel wrote them. The boolean is true only when the byte is 1. It overwrites every
	 * field of the instance and advances the Parcel past this object's data.
	 */
	public void readToParcel(Parcel in) {
		cabezaFamilia = (in.readByte() == 1) ? true : false;
		celularNuceloFam = in.readString();
		nombreCiudad = in.readString();
		ciudadNucleoFam = in.readInt();
		conceptoOtroIngreso = in.readString();
		correo = in.readString();
		domicilioActual = in.readString();
		domicilioNucleoFam = in.readString();
		estadoCivil = in.readString();
		nombreArendador = in.readString();
		celular = in.readString();
		celularArrendador = in.readString();
		telefonoDomicilio = in.readInt();
		telefonoNucleoFam = in.readInt();
		valorOtrosIngresos = in.readInt();
		programaAcad = in.readInt();
	}
	
	
	
	public static final Parcelable.Creator<DatosIncritoWS> CREATOR = new Parcelable.Creator<DatosIncritoWS>() {
        public DatosIncritoWS createFromParcel(Parcel in) {
            return new DatosIncritoWS(in);
        }

        public DatosIncritoWS[] newArray(int size) {
            return new DatosIncritoWS[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Keep this sequence identical to readToParcel. Moving a single write shifts every later read;
	 * for example, the reader would take an int where a string was written and corrupt every value
	 * after it.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		
		// The flag goes first, written as 1 or 0.
		parcel.writeByte((byte) (cabezaFamilia ? 1 : 0));
		parcel.writeString(celularNuceloFam);
		parcel.writeString(nombreCiudad);
		// Written after nombreCiudad, matching the read order rather than the declaration order.
		parcel.writeInt(ciudadNucleoFam);
		parcel.writeString(conceptoOtroIngreso);
		parcel.writeString(correo);
		parcel.writeString(domicilioActual);
		parcel.writeString(domicilioNucleoFam);
		parcel.writeString(estadoCivil);
		parcel.writeString(nombreArendador);
		parcel.writeString(celular);
		parcel.writeString(celularArrendador);
		// writeInt unboxes these Integers, so a null in any of them throws NullPointerException
		// here and leaves the Parcel partly written.
		parcel.writeInt(telefonoDomicilio);
		parcel.writeInt(telefonoNucleoFam);
		parcel.writeInt(valorOtrosIngresos);
		parcel.writeInt(programaAcad);
	}

}
