package co.edu.quasato.clasesWS;

/**
 * Porcentaje de la agenda de una especialidad reservado a un medio de solicitud (nombre).
 */
public class PorcentajeWS {

	private String nombre;
	private Integer porcentaje;

	public PorcentajeWS() {
		super();
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Integer getPorcentaje() {
		return porcentaje;
	}

	public void setPorcentaje(Integer porcentaje) {
		this.porcentaje = porcentaje;
	}
}
