/*
 * Holds one file's name, extension, description, length and raw bytes, and carries them two ways.
 * For ksoap2 SOAP marshalling, getProperty, getPropertyInfo and setProperty share one index
 * scheme: 0 name, 1 extension, 2 description, 3 length, 4 bytes. For Android Parcel transport,
 * writeToParcel and readToParcel must read and write the fields in the same order. CREATOR
 * rebuilds an instance from a Parcel through readToParcel.
 */
package co.edu.quasato.clasesWS;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;

public class ArchivoWS implements KvmSerializable, Parcelable{
	
	private static final long serialVersionUID = -9011868903168243521L;
	private String nombreArchivo, extension, descripcionA;
	private Integer largo;
	private byte[] datos;
	
    /**
     * Android uses this to rebuild instances. createFromParcel goes through the Parcel
     * constructor, and so through readToParcel.
     */
    public static final Parcelable.Creator<ArchivoWS> CREATOR = new Parcelable.Creator<ArchivoWS>() {
        public ArchivoWS createFromParcel(Parcel in) {
            return new ArchivoWS(in);
        }

        public ArchivoWS[] newArray(int size) {
            return new ArchivoWS[size];
        }
    };
    
    public ArchivoWS(){}
	
    public ArchivoWS(Parcel in) {
		readToParcel(in);
	}
    
    /**
     * Reads three strings, an int, then a byte array, in exactly the order writeToParcel writes
     * them; reordering one side alone shifts every later value. The int is boxed, so largo is
     * never null after this.
     */
    public void readToParcel(Parcel in) {
    	nombreArchivo = in.readString();
    	extension = in.readString();
    	descripcionA = in.readString();    	
    	largo = in.readInt();    	
    	datos = in.createByteArray();
	}
    
	public ArchivoWS(String nombreArchivo, String extension,
			String descripcionA, Integer largo, byte[] datos) {
		super();
		this.nombreArchivo = nombreArchivo;
		this.extension = extension;
		this.descripcionA = descripcionA;
		this.largo = largo;
		this.datos = datos;
	}
	
	public String getNombreArchivo() {
		return nombreArchivo;
	}
	
	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}
	
	public String getExtension() {
		return extension;
	}
	
	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	public String getDescripcionA() {
		return descripcionA;
	}
	
	public void setDescripcionA(String descripcionA) {
		this.descripcionA = descripcionA;
	}
	
	public Integer getLargo() {
		return largo;
	}
	
	public void setLargo(Integer largo) {
		this.largo = largo;
	}
	
	public byte[] getDatos() {
		return datos;
	}
	
	public void setDatos(byte[] datos) {
		this.datos = datos;
	}

	/**
	 * Indexes 0 to 4 match getPropertyInfo and setProperty; any other index returns null.
	 */
	@Override
	public Object getProperty(int arg0) {
		switch(arg0)
        {
        case 0:
            return nombreArchivo;
        case 1:
            return extension;
        case 2:
            return descripcionA;
        case 3:
            return largo;
        case 4:
            return datos;
        }
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	/**
	 * Sets only the name and type for the given index and leaves info unchanged for an unknown
	 * index. datos is typed with ksoap2's MarshalBase64 byte-array class, the type it uses for
	 * base64-encoded bytes.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index)
        {
        case 0:
            info.name="nombreArchivo";
            info.type= PropertyInfo.STRING_CLASS;
            break;
        case 1:
        	info.name="extension";
            info.type= PropertyInfo.STRING_CLASS;
            break;
        case 2:
        	info.name="descripcionA";
            info.type= PropertyInfo.STRING_CLASS;
            break;
        case 3:
        	info.name="largo";
            info.type= PropertyInfo.INTEGER_CLASS;
            break;
        case 4:
        	info.name="datos";
            info.type= MarshalBase64.BYTE_ARRAY_CLASS;
            break;
        default:
            break;
        }
	}

	/**
	 * Indexes 0 to 2 call toString, so value must not be null there. Indexes 3 and 4 cast, so
	 * value must already be an Integer and a byte[], or a ClassCastException follows.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index)
        {
        case 0:
            nombreArchivo = value.toString();
            break;
        case 1:
        	extension = value.toString();
            break;
        case 2:
        	descripcionA = value.toString();
            break;
        case 3:
        	largo = (Integer) value;;
            break;
        case 4:
        	datos = (byte[]) value;
            break;
        default:
            break;
        }
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Mirrors readToParcel's order. writeInt unboxes largo, so largo must be non-null before an
	 * instance is parceled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nombreArchivo);
		dest.writeString(extension);
		dest.writeString(descripcionA);
		dest.writeInt(largo);
		dest.writeByteArray(datos);
	}
}
