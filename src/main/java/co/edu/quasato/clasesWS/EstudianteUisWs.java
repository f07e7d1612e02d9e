/*
 * Holds the profile of the person in session (codes, names, identity document, contact data and
 * residence) and moves it between activities as a Parcelable. Four fields are Integer and go
 * through writeValue, so null survives the trip; the other twenty-four are Strings sent with
 * writeString. writeToParcel and readToParcel list all twenty-eight fields in one fixed order. The
 * Parcel constructor and CREATOR rebuild the object through readToParcel, so both lists must
 * change together. Callers create an empty instance and fill it through the setters.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Datos de la persona en sesion: el estudiante que entra a la app o el solicitante de movilpqrs.
 * Viaja entre pantallas como Parcelable (extras ESTUDIANTE y SOLICITANTE).
 */
public class EstudianteUisWs implements Parcelable {

	/**
	 * Boxed Integer, so an absent code can stay null. String concatenation such as code + " - " +
	 * name then shows the text null instead of throwing.
	 */
	private Integer codigoEstudiante;
	private Integer codigoPrograma;
	private String nombrePrograma;
	private Integer codigoSede;
	private String primerNombre;
	private String segundoNombre;
	private String primerApellido;
	private String segundoApellido;
	/**
	 * Stored on its own: nothing here builds it from the four name parts, so setting those parts
	 * leaves this value unchanged.
	 */
	private String nombreCompleto;
	/**
	 * tipoIdentificacion and tipoDoc are two independent strings; this class never copies one into
	 * the other or reconciles them.
	 */
	private String tipoIdentificacion;
	private String identificacion;
	private String tipoDoc;
	/**
	 * Integer, parceled with writeValue like the three codes above, so a null value is preserved.
	 */
	private Integer tipoSolicitante;
	private String genero;
	private String fechaNac;
	private String email;
	private String emailInstitucional;
	/**
	 * telefono, celular and fijo are three independent phone fields; none is derived from the
	 * others here.
	 */
	private String telefono;
	private String celular;
	private String fijo;
	/**
	 * Two address pairs are kept: direccionReside/barrioReside and the plain direccion/barrio.
	 * Each has its own parcel slot, and they are never merged.
	 */
	private String direccionReside;
	private String barrioReside;
	private String direccion;
	private String barrio;
	/**
	 * Unlike the numeric codes, this code is a String and travels with writeString.
	 */
	private String codigoMunicipio;
	private String nombreMunicipio;
	private String nombreDepartamento;
	private String nombrePais;

	public EstudianteUisWs() {
		super();
	}

	/**
	 * Rebuilds the object from a Parcel written by writeToParcel. Data from any other source
	 * misaligns the fields, because reading is purely positional.
	 */
	public EstudianteUisWs(Parcel in) {
		super();
		readToParcel(in);
	}

	/**
	 * Mismo orden que writeToParcel; los Integer viajan con readValue/writeValue, que admiten null.
	 */
	public void readToParcel(Parcel in) {
		// writeValue/readValue and writeString/readString lay out data differently. Each field
		// must use the matching pair, or every field after it is read wrongly.
		codigoEstudiante = (Integer) in.readValue(Integer.class.getClassLoader());
		codigoPrograma = (Integer) in.readValue(Integer.class.getClassLoader());
		nombrePrograma = in.readString();
		// Read between nombrePrograma and primerNombre, the same place where writeToParcel puts
		// it.
		codigoSede = (Integer) in.readValue(Integer.class.getClassLoader());
		primerNombre = in.readString();
		segundoNombre = in.readString();
		primerApellido = in.readString();
		segundoApellido = in.readString();
		nombreCompleto = in.readString();
		tipoIdentificacion = in.readString();
		identificacion = in.readString();
		tipoDoc = in.readString();
		// Read between tipoDoc and genero to match the write order; it is the fourth and last
		// Integer.
		tipoSolicitante = (Integer) in.readValue(Integer.class.getClassLoader());
		genero = in.readString();
		fechaNac = in.readString();
		email = in.readString();
		emailInstitucional = in.readString();
		telefono = in.readString();
		celular = in.readString();
		fijo = in.readString();
		direccionReside = in.readString();
		barrioReside = in.readString();
		direccion = in.readString();
		barrio = in.readString();
		codigoMunicipio = in.readString();
		nombreMunicipio = in.readString();
		nombreDepartamento = in.readString();
		nombrePais = in.readString();
	}

	public Integer getCodigoEstudiante() {
		return codigoEstudiante;
	}

	public void setCodigoEstudiante(Integer codigoEstudiante) {
		this.codigoEstudiante = codigoEstudiante;
	}

	public Integer getCodigoPrograma() {
		return codigoPrograma;
	}

	public void setCodigoPrograma(Integer codigoPrograma) {
		this.codigoPrograma = codigoPrograma;
	}

	public String getNombrePrograma() {
		return nombrePrograma;
	}

	public void setNombrePrograma(String nombrePrograma) {
		this.nombrePrograma = nombrePrograma;
	}

	public Integer getCodigoSede() {
		return codigoSede;
	}

	public void setCodigoSede(Integer codigoSede) {
		this.codigoSede = codigoSede;
	}

	public String getPrimerNombre() {
		return primerNombre;
	}

	public void setPrimerNombre(String primerNombre) {
		this.primerNombre = primerNombre;
	}

	public String getSegundoNombre() {
		return segundoNombre;
	}

	public void setSegundoNombre(String segundoNombre) {
		this.segundoNombre = segundoNombre;
	}

	public String getPrimerApellido() {
		return primerApellido;
	}

	public void setPrimerApellido(String primerApellido) {
		this.primerApellido = primerApellido;
	}

	public String getSegundoApellido() {
		return segundoApellido;
	}

	public void setSegundoApellido(String segundoApellido) {
		this.segundoApellido = segundoApellido;
	}

	public String getNombreCompleto() {
		return nombreCompleto;
	}

	public void setNombreCompleto(String nombreCompleto) {
		this.nombreCompleto = nombreCompleto;
	}

	public String getTipoIdentificacion() {
		return tipoIdentificacion;
	}

	public void setTipoIdentificacion(String tipoIdentificacion) {
		this.tipoIdentificacion = tipoIdentificacion;
	}

	public String getIdentificacion() {
		return identificacion;
	}

	public void setIdentificacion(String identificacion) {
		this.identificacion = identificacion;
	}

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public Integer getTipoSolicitante() {
		return tipoSolicitante;
	}

	public void setTipoSolicitante(Integer tipoSolicitante) {
		this.tipoSolicitante = tipoSolicitante;
	}

	public String getGenero() {
		return genero;
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}

	public String getFechaNac() {
		return fechaNac;
	}

	public void setFechaNac(String fechaNac) {
		this.fechaNac = fechaNac;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmailInstitucional() {
		return emailInstitucional;
	}

	public void setEmailInstitucional(String emailInstitucional) {
		this.emailInstitucional = emailInstitucional;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getFijo() {
		return fijo;
	}

	public void setFijo(String fijo) {
		this.fijo = fijo;
	}

	public String getDireccionReside() {
		return direccionReside;
	}

	public void setDireccionReside(String direccionReside) {
		this.direccionReside = direccionReside;
	}

	public String getBarrioReside() {
		return barrioReside;
	}

	public void setBarrioReside(String barrioReside) {
		this.barrioReside = barrioReside;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getBarrio() {
		return barrio;
	}

	public void setBarrio(String barrio) {
		this.barrio = barrio;
	}

	public void setCodigoMunicipio(String codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}

	public String getNombreMunicipio() {
		return nombreMunicipio;
	}

	public void setNombreMunicipio(String nombreMunicipio) {
		this.nombreMunicipio = nombreMunicipio;
	}

	public String getNombreDepartamento() {
		return nombreDepartamento;
	}

	public void setNombreDepartamento(String nombreDepartamento) {
		this.nombreDepartamento = nombreDepartamento;
	}

	public String getNombrePais() {
		return nombrePais;
	}

	public void setNombrePais(String nombrePais) {
		this.nombrePais = nombrePais;
	}

	@Override
	public int describeContents() {
		// Zero, since no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This order is the contract that readToParcel reads back. A null String is written as a
		// null marker by writeString and comes back as null.
		parcel.writeValue(codigoEstudiante);
		parcel.writeValue(codigoPrograma);
		parcel.writeString(nombrePrograma);
		parcel.writeValue(codigoSede);
		parcel.writeString(primerNombre);
		parcel.writeString(segundoNombre);
		parcel.writeString(primerApellido);
		parcel.writeString(segundoApellido);
		parcel.writeString(nombreCompleto);
		parcel.writeString(tipoIdentificacion);
		parcel.writeString(identificacion);
		parcel.writeString(tipoDoc);
		parcel.writeValue(tipoSolicitante);
		parcel.writeString(genero);
		parcel.writeString(fechaNac);
		parcel.writeString(email);
		parcel.writeString(emailInstitucional);
		parcel.writeString(telefono);
		parcel.writeString(celular);
		parcel.writeString(fijo);
		parcel.writeString(direccionReside);
		parcel.writeString(barrioReside);
		parcel.writeString(direccion);
		parcel.writeString(barrio);
		parcel.writeString(codigoMunicipio);
		parcel.writeString(nombreMunicipio);
		parcel.writeString(nombreDepartamento);
		parcel.writeString(nombrePais);
	}

	/**
	 * Android finds this static field by name to unparcel the object; newArray only allocates,
	 * leaving every slot null.
	 */
	public static final Parcelable.Creator<EstudianteUisWs> CREATOR = new Parcelable.Creator<EstudianteUisWs>() {
		public EstudianteUisWs createFromParcel(Parcel in) {
			return new EstudianteUisWs(in);
		}

		public EstudianteUisWs[] newArray(int size) {
			return new EstudianteUisWs[size];
		}
	};
}
