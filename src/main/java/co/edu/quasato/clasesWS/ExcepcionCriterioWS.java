/*
 * Holds a principal criterion, a user type, a service and an equivalent criterion as Integer
 * codes, plus the equivalent criterion's name, in a Parcelable bean. The Parcel constructor fills
 * it through readToParcel. That method reads four ints and then one string, the same order
 * writeToParcel writes them, so the two methods must change together.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

public class ExcepcionCriterioWS implements Parcelable {

	
	private Integer criterioPrincipal;
	private Integer tipoUsuario;
	private Integer servicio;
	private Integer criterioEquivalente;
	
	private String nombreCriterioEquivalente;
	
	
	public ExcepcionCriterioWS(){
		super();
	}
	
	public ExcepcionCriterioWS(Parcel in){
		super();
		readToParcel(in);
	}
	
	
	/**
	 * Overwrites all five fields from the Parcel's current position. After this call, the four
	 * codes are never null.
	 */
	public void readToParcel(Parcel in) {
		criterioPrincipal=in.readInt();
		tipoUsuario=in.readInt();
		servicio=in.readInt();
		criterioEquivalente=in.readInt();
		nombreCriterioEquivalente=in.readString();
	}
	public Integer getCriterioPrincipal() {
		return criterioPrincipal;
	}

	public void setCriterioPrincipal(Integer criterioPrincipal) {
		this.criterioPrincipal = criterioPrincipal;
	}

	public Integer getTipoUsuario() {
		return tipoUsuario;
	}

	public void setTipoUsuario(Integer tipoUsuario) {
		this.tipoUsuario = tipoUsuario;
	}

	public Integer getServicio() {
		return servicio;
	}

	public void setServicio(Integer servicio) {
		this.servicio = servicio;
	}

	public Integer getCriterioEquivalente() {
		return criterioEquivalente;
	}

	public void setCriterioEquivalente(Integer criterioEquivalente) {
		this.criterioEquivalente = criterioEquivalente;
	}

	public String getNombreCriterioEquivalente() {
		return nombreCriterioEquivalente;
	}

	public void setNombreCriterioEquivalente(String nombreCriterioEquivalente) {
		this.nombreCriterioEquivalente = nombreCriterioEquivalente;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeInt unboxes all four Integer fields, so each must be non-null or a NullPointerException
	 * is thrown. Only the name may be null.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(criterioPrincipal);
		parcel.writeInt(tipoUsuario);
		parcel.writeInt(servicio);
		parcel.writeInt(criterioEquivalente);
		parcel.writeString(nombreCriterioEquivalente);
	}
}
