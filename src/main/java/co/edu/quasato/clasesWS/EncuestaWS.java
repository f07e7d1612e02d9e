/*
 * Models one survey criterion: its id and name, the answer options as CodigosWS items, the chosen
 * option's id and description, and free-text observations. It is a plain Serializable holder with
 * only getters and setters.
 */
package co.edu.quasato.clasesWS;

import java.io.Serializable;
import java.util.ArrayList;

public class EncuestaWS implements Serializable
{
	private static final long serialVersionUID = -8384253527666007585L;
	
	private Integer idCriterio;
	private String nombreCriterio;
	private ArrayList<CodigosWS> respuestas;
	private Integer seleccion;
	private String desSeleccion;
	private String observaciones;

	public Integer getIdCriterio() {
		return idCriterio;
	}
	
	public void setIdCriterio(Integer idCriterio) {
		this.idCriterio = idCriterio;
	}
	
	public String getNombreCriterio() {
		return nombreCriterio;
	}
	
	public void setNombreCriterio(String nombreCriterio) {
		this.nombreCriterio = nombreCriterio;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public ArrayList<CodigosWS> getRespuestas() {
		return respuestas;
	}
	
	public void setRespuestas(ArrayList<CodigosWS> respuestas) {
		this.respuestas = respuestas;
	}
	
	public Integer getSeleccion() {
		return seleccion;
	}
	
	public void setSeleccion(Integer seleccion) {
		this.seleccion = seleccion;
	}
	
	public String getDesSeleccion() {
		return desSeleccion;
	}
		
	public void setDesSeleccion(String desSeleccion) {
		this.desSeleccion = desSeleccion;
	}
		
	public String getObservaciones() {
		return observaciones;
	}
	
	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
}
