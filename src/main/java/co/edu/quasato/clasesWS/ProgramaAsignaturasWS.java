/*
 * Groups a program's code, name, year, period and concurrency flag with a list of
 * CodigosUbicacionWS entries. It parcels the scalar fields first and the list last, using
 * writeTypedList and readTypedList with that type's CREATOR, in the same order both ways. toString
 * shows the program name.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProgramaAsignaturasWS implements Parcelable{
	
	private Integer codigoPrograma;
	private String nombrePrograma;
	private Integer ano;
	private Integer periodo;
	private boolean concurrencia;
	/**
	 * The no-arg constructor starts this as an empty list, but the Parcel constructor leaves it
	 * null until readToParcel creates it.
	 */
	private ArrayList<CodigosUbicacionWS> asignaturas;
	
	public static final Parcelable.Creator<ProgramaAsignaturasWS> CREATOR = new Parcelable.Creator<ProgramaAsignaturasWS>() {

		@Override
		public ProgramaAsignaturasWS createFromParcel(Parcel source) {
			return new ProgramaAsignaturasWS(source);
		}

		@Override
		public ProgramaAsignaturasWS[] newArray(int size) {
			return new ProgramaAsignaturasWS[size];
		}
	};
	
	/**
	 * Creating the list here lets callers add subjects straight through getAsignaturas without a
	 * null check.
	 */
	public ProgramaAsignaturasWS(){
		asignaturas = new ArrayList<CodigosUbicacionWS>();
	}
	
	public ProgramaAsignaturasWS(Parcel p){
		readToParcel(p);
	}
	
	
	public void readToParcel(Parcel p){
		codigoPrograma = p.readInt();
		nombrePrograma = p.readString();
		ano = p.readInt();
		periodo = p.readInt();
		concurrencia = p.readByte() == 1;
		// The Parcel constructor does not run the no-arg constructor, so the list is still null at
		// this point and must exist before readTypedList can fill it.
		if(asignaturas == null)
			asignaturas = new ArrayList<CodigosUbicacionWS>();
		// The list is read last because writeToParcel writes it after the five scalar values.
		p.readTypedList(asignaturas, CodigosUbicacionWS.CREATOR);
	}
	
	public String getNombrePrograma() {
		return nombrePrograma;
	}

	public void setNombrePrograma(String nombrePrograma) {
		this.nombrePrograma = nombrePrograma;
	}

	public Integer getCodigoPrograma() {
		return codigoPrograma;
	}
	public void setCodigoPrograma(Integer codigoPrograma) {
		this.codigoPrograma = codigoPrograma;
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
	public boolean isConcurrencia() {
		return concurrencia;
	}
	public void setConcurrencia(boolean concurrencia) {
		this.concurrencia = concurrencia;
	}
	public ArrayList<CodigosUbicacionWS> getAsignaturas() {
		return asignaturas;
	}
	public void setAsignaturas(ArrayList<CodigosUbicacionWS> asignaturas) {
		this.asignaturas = asignaturas;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * codigoPrograma, ano and periodo are unboxed by writeInt and must be non-null. The flag is
	 * stored as a byte, 1 or 0, and the list is written last so readToParcel reads it after the
	 * scalars.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(codigoPrograma);
		dest.writeString(nombrePrograma);
		dest.writeInt(ano);
		dest.writeInt(periodo);
		dest.writeByte((byte) (concurrencia? 1:0));
		dest.writeTypedList(asignaturas);
	}
	
	////****** Sobre escritura del toString para que al pintarse el objeto aparezca el nombre
	@Override
	public String toString() {
		return nombrePrograma;
	}
}
