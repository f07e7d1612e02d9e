/*
 * Plain data holder for one tutoring beneficiary: five String fields, each with a getter and
 * setter, plus a no-argument constructor, so an instance is filled one field at a time.
 */
package co.edu.quasato.apoyoAcademico;

/**
 * Beneficiario inscrito en un grupo de tutoria, como lo devuelve invocarBeneficiarios.
 */
public class EstudianteWS {

	private String codigo;
	private String nombreCompleto;
	private String telefono;
	private String correo;
	/**
	 * fecha is kept as text exactly as it is set; nothing here parses it or checks its format.
	 */
	private String fecha;

	public EstudianteWS() {
		super();
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNombreCompleto() {
		return nombreCompleto;
	}

	public void setNombreCompleto(String nombreCompleto) {
		this.nombreCompleto = nombreCompleto;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getCorreo() {
		return correo;
	}

	public void setCorreo(String correo) {
		this.correo = correo;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
}
