/*
 * Carries a student's equivalent-requirement record in two forms: year, semester, student code,
 * principal criterion, service and user-type codes, the equivalent criterion code, an attached
 * document as bytes, a file name and two criterion names. As a ksoap2 KvmSerializable it exposes
 * the eleven fields by index 0 to 10, so a SOAP envelope can read them through getPropertyCount,
 * getPropertyInfo and getProperty and fill them through setProperty. As a Parcelable it writes and
 * reads the same fields in one fixed order. The index mapping in the three property methods must
 * agree, and so must the order in the two parcel methods.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;

public class RequisitoEquivalenteEstudianteWS implements KvmSerializable, Parcelable
{

	
	private static final long serialVersionUID = 1164182326196537159L;
	
	private Integer ano;
	private Integer semestre;
	private Integer codigoEstudiante;
	private Integer criterioPrincipal;
	private Integer servicioPrincipal;
	private Integer tipoUsuarioPrincipal;
	private Integer criterioEquivalente;
	/**
	 * Raw file content, which may be null; writeByteArray and createByteArray carry a null array
	 * through a Parcel as null.
	 */
	private byte[] documento;
	private String nombreArchivo;
	private String nombreCriteroEquivalente;
	private String nombreCriteroprincipal;
		
	public RequisitoEquivalenteEstudianteWS()
	{
	}
	
	public RequisitoEquivalenteEstudianteWS(Parcel in)
	{
		readToParcel(in);
	}
	
	/**
	 * Mirrors writeToParcel field by field: the seven ints first, then the byte array, then the
	 * three strings. Changing the order here or there misaligns every later field.
	 */
	public void readToParcel(Parcel in)
	{
		ano = in.readInt();
		semestre = in.readInt();
		codigoEstudiante = in.readInt();
		criterioPrincipal = in.readInt();
		servicioPrincipal = in.readInt();
		tipoUsuarioPrincipal = in.readInt();
		criterioEquivalente = in.readInt();
		documento = in.createByteArray();
		nombreArchivo = in.readString();
		nombreCriteroEquivalente = in.readString();
		nombreCriteroprincipal = in.readString();
	}

	public Integer getAno()
	{
		return ano;
	}

	public void setAno(Integer ano)
	{
		this.ano = ano;
	}

	public Integer getSemestre()
	{
		return semestre;
	}

	public void setSemestre(Integer semestre)
	{
		this.semestre = semestre;
	}

	public Integer getCodigoEstudiante()
	{
		return codigoEstudiante;
	}

	public void setCodigoEstudiante(Integer codigoEstudiante)
	{
		this.codigoEstudiante = codigoEstudiante;
	}

	public Integer getCriterioPrincipal()
	{
		return criterioPrincipal;
	}

	public void setCriterioPrincipal(Integer criterioPrincipal)
	{
		this.criterioPrincipal = criterioPrincipal;
	}

	public Integer getServicioPrincipal()
	{
		return servicioPrincipal;
	}

	public void setServicioPrincipal(Integer servicioPrincipal)
	{
		this.servicioPrincipal = servicioPrincipal;
	}

	public Integer getTipoUsuarioPrincipal()
	{
		return tipoUsuarioPrincipal;
	}

	public void setTipoUsuarioPrincipal(Integer tipoUsuarioPrincipal)
	{
		this.tipoUsuarioPrincipal = tipoUsuarioPrincipal;
	}

	public Integer getCriterioEquivalente()
	{
		return criterioEquivalente;
	}

	public void setCriterioEquivalente(Integer criterioEquivalente)
	{
		this.criterioEquivalente = criterioEquivalente;
	}

	public byte[] getDocumento()
	{
		return documento;
	}

	public void setDocumento(byte[] documento)
	{
		this.documento = documento;
	}

	public String getNombreArchivo()
	{
		return nombreArchivo;
	}

	public void setNombreArchivo(String nombreArchivo)
	{
		this.nombreArchivo = nombreArchivo;
	}

	public String getNombreCriteroEquivalente()
	{
		return nombreCriteroEquivalente;
	}

	public void setNombreCriteroEquivalente(String nombreCriteroEquivalente)
	{
		this.nombreCriteroEquivalente = nombreCriteroEquivalente;
	}

	public String getNombreCriteroprincipal()
	{
		return nombreCriteroprincipal;
	}

	public void setNombreCriteroprincipal(String nombreCriteroprincipal)
	{
		this.nombreCriteroprincipal = nombreCriteroprincipal;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The seven Integer fields are unboxed by writeInt and must be non-null here; documento
		// and the three strings may be null.
		dest.writeInt(ano);
		dest.writeInt(semestre);
		dest.writeInt(codigoEstudiante);
		dest.writeInt(criterioPrincipal);
		dest.writeInt(servicioPrincipal);
		dest.writeInt(tipoUsuarioPrincipal);
		dest.writeInt(criterioEquivalente);
		dest.writeByteArray(documento);
		dest.writeString(nombreArchivo);
		dest.writeString(nombreCriteroEquivalente);
		dest.writeString(nombreCriteroprincipal);
	}

	/**
	 * Returns the field for a SOAP property index. Indices 0 to 6 are the Integer codes, 7 is the
	 * document bytes and 8 to 10 are the names, so index 7 returns the array object held in
	 * documento itself. Any other index gives null.
	 */
	@Override
	public Object getProperty(int index)
	{
		Object getObject;
		switch(index)
		{
		case 0:		
			getObject = ano;
		break;
		case 1:
			getObject = semestre;
		break;	
		case 2:
			getObject = codigoEstudiante;
		break;	
		case 3:
			getObject = criterioPrincipal;
		break;
		case 4:
			getObject = servicioPrincipal;
		break;
		case 5:
			getObject = tipoUsuarioPrincipal;
		break;
		case 6:
			getObject = criterioEquivalente;
		break;
		case 7:
			getObject = documento;
		break;
		case 8:
			getObject = nombreArchivo;
		break;
		case 9:
			getObject = nombreCriteroEquivalente;
		break;
		case 10:
			getObject = nombreCriteroprincipal;
		break;
		default:
			getObject = null;
		break;
		}
		
		return getObject;
	}

	@Override
	public int getPropertyCount()
	{
		// Must equal the number of indexed cases in getProperty, getPropertyInfo and setProperty,
		// so ksoap2 asks only for indices 0 through 10.
		return 11;
	}

	/**
	 * Tells ksoap2 the element name and type for each index. The name set here is the element name
	 * used in the SOAP message. An index outside 0 to 10 leaves info untouched.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
	{
		switch(index)
		{
		case 0:
			info.name = "ano";
			info.type = PropertyInfo.INTEGER_CLASS;
		break;
		case 1:
			info.name = "semestre";
			info.type = PropertyInfo.INTEGER_CLASS;
		break;
		case 2:
			info.name = "codigoEstudiante";
			info.type = PropertyInfo.INTEGER_CLASS;
		break;
		case 3:
			info.name = "criterioPrincipal";
			info.type = PropertyInfo.INTEGER_CLASS;
		break;
		case 4:
			info.name = "servicioPrincipal";
			info.type = PropertyInfo.INTEGER_CLASS;
		break;
		case 5:
			info.name = "tipoUsuarioPrincipal";
			info.type = PropertyInfo.INTEGER_CLASS;
		break;
		case 6:
			info.name = "criterioEquivalente";
			info.type = PropertyInfo.INTEGER_CLASS;
		break;
		case 7:
			info.name = "documento";
			// ksoap2 encodes this type as base64 text when MarshalBase64 is registered on the
			// envelope.
			info.type = MarshalBase64.BYTE_ARRAY_CLASS;
		break;
		case 8:
			info.name = "nombreArchivo";
			info.type = PropertyInfo.STRING_CLASS;
		break;
		case 9:
			info.name = "nombreCriteroEquivalente";
			info.type = PropertyInfo.STRING_CLASS;
		break;
		case 10:
			info.name = "nombreCriteroprincipal";
			info.type = PropertyInfo.STRING_CLASS;
		break;
		}
		
	}

	/**
	 * Stores a value decoded from a SOAP message by index. Indices 0 to 6 expect an Integer and 7
	 * expects a byte array, otherwise the cast throws ClassCastException. Indices 8 to 10 accept
	 * any non-null object and keep its toString text. Unknown indices are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) 
	{
		switch(index)
		{
		case 0:
			ano = (Integer) value;
			break;
		case 1:
			semestre = (Integer) value;
			break;	
		case 2:
			codigoEstudiante = (Integer) value;
			break;	
		case 3:
			criterioPrincipal = (Integer) value;
			break;
		case 4:
			servicioPrincipal = (Integer) value;
			break;
		case 5:
			tipoUsuarioPrincipal =(Integer) value;
			break;
		case 6:
			criterioEquivalente = (Integer) value;
			break;
		case 7:
			documento = (byte[])value;
			break;
		case 8:
			nombreArchivo = value.toString();
			break;
		case 9:
			nombreCriteroEquivalente = value.toString();
			break;
		case 10:
			nombreCriteroprincipal = value.toString();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Android's factory for rebuilding instances and empty arrays from a Parcel; createFromParcel
	 * reads the fields through readToParcel.
	 */
	public static final Parcelable.Creator<RequisitoEquivalenteEstudianteWS> CREATOR = new Parcelable.Creator<RequisitoEquivalenteEstudianteWS>()
	{
		@Override
		public RequisitoEquivalenteEstudianteWS createFromParcel(Parcel in)
		{
			return new RequisitoEquivalenteEstudianteWS(in);
		}
		
		@Override
		public RequisitoEquivalenteEstudianteWS[] newArray(int size)
		{
			return new RequisitoEquivalenteEstudianteWS[size];
		}
	};
	
}
