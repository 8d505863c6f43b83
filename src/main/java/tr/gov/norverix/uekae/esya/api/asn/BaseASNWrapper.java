/*
 * Holds one generated ASN.1 value, fills it from DER bytes or a stream, and gives back its DER
 * encoding. Equality and hash codes come from that encoding. The object's own methods are used
 * only when encoding throws. The static helpers convert between arrays of wrappers and arrays of
 * raw values: they find the element class from the wrapper's generic superclass, and reflection
 * picks the one-argument constructor.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Base of the wrapper classes: holds one generated ASN.1 value and gives its DER form.
 */
public class BaseASNWrapper<T extends Asn1Type>
{
    /**
     * The wrapped value. Subclasses read and write its fields directly. It is null only if a null
     * was passed to the one-argument constructor.
     */
    protected T mObject;

    /**
     * Zero-length array returned by every get accessor below; the set methods leave it unchanged.
     */
    private static BaseASNWrapper[] sFlags = new BaseASNWrapper[0];

    public BaseASNWrapper(T aObject)
    {
        mObject = aObject;
    }

    /**
     * Decodes the DER bytes into the given empty object.
     */
    public BaseASNWrapper(byte[] aEncoded, T aEmpty) throws ESYAException
    {
        // The empty object is stored first, so decode fills the held object in place.
        mObject = aEmpty;
        if (aEncoded == null)
            throw new ESYAException("null encoding");
        try
        {
            aEmpty.decode(new Asn1DerDecodeBuffer(aEncoded));
        }
        catch (Exception e)
        {
            // Any failure while decoding, runtime exceptions included, becomes an ESYAException
            // that keeps the cause.
            throw new ESYAException("ASN.1 decode error: " + e.getMessage(), e);
        }
    }

    /**
     * Reads the stream to its end and decodes it into the given empty object.
     */
    public BaseASNWrapper(InputStream aStream, T aEmpty) throws ESYAException
    {
        // The whole stream is read into memory before decoding; the stream is left open for the
        // caller.
        this(readAll(aStream), aEmpty);
    }

    private static byte[] readAll(InputStream aStream) throws ESYAException
    {
        if (aStream == null)
            throw new ESYAException("null stream");
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = aStream.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toByteArray();
        }
        catch (IOException e)
        {
            throw new ESYAException(e);
        }
    }

    public T getObject()
    {
        return mObject;
    }

    /**
     * DER encoding of the wrapped object.
     */
    public byte[] getEncoded()
    {
        // A fresh buffer on each call means the result shows the fields' current values.
        Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        mObject.encode(buf, true);
        return buf.getMsgCopy();
    }

    public boolean equals(Object aObj)
    {
        if (this == aObj)
            return true;
        if (!(aObj instanceof BaseASNWrapper))
            return false;
        BaseASNWrapper<?> other = (BaseASNWrapper<?>) aObj;
        // Two wrappers with null values are equal; a null value never equals a non-null one.
        if (mObject == null || other.mObject == null)
            return mObject == other.mObject;
        try
        {
            // Values with the same DER bytes are equal even when they are different instances.
            return Arrays.equals(getEncoded(), other.getEncoded());
        }
        catch (RuntimeException e)
        {
            return mObject.equals(other.mObject);
        }
    }

    public int hashCode()
    {
        if (mObject == null)
            return 0;
        try
        {
            // This matches equals: the same DER bytes give the same hash, with the same fallback
            // when encoding throws.
            return Arrays.hashCode(getEncoded());
        }
        catch (RuntimeException e)
        {
            return mObject.hashCode();
        }
    }

    public String toString()
    {
        return String.valueOf(mObject);
    }

    /**
     * Array of the wrapped objects, typed by the wrapper class's type argument.
     */
    @SuppressWarnings("unchecked")
    public static <X extends Asn1Type> X[] unwrapArray(BaseASNWrapper<X>[] aWrappers)
    {
        // For an EAttribute[] array this walks to BaseASNWrapper<Attribute> and gives Attribute. A
        // plain BaseASNWrapper[] gives null here, so the runtime class of the first non-null value
        // is used, and Asn1Type is used when there is none.
        Class<?> elemType = wrappedType(aWrappers.getClass().getComponentType());
        if (elemType == null)
        {
            for (BaseASNWrapper<X> w : aWrappers)
                if (w != null && w.mObject != null)
                {
                    elemType = w.mObject.getClass();
                    break;
                }
        }
        if (elemType == null)
            elemType = Asn1Type.class;
        X[] result = (X[]) Array.newInstance(elemType, aWrappers.length);
        for (int i = 0; i < aWrappers.length; i++)
            result[i] = aWrappers[i] == null ? null : aWrappers[i].mObject;
        return result;
    }

    private static Class<?> wrappedType(Class<?> aWrapperClass)
    {
        // The loop stops at BaseASNWrapper itself, so for that class it finds nothing. A type
        // variable as the argument, as in class W<T extends Asn1Type> extends BaseASNWrapper<T>,
        // also returns null.
        for (Class<?> c = aWrapperClass; c != null && c != BaseASNWrapper.class; c = c.getSuperclass())
        {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                && ((ParameterizedType) sup).getRawType() == BaseASNWrapper.class)
            {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class)
                    return (Class<?>) arg;
                if (arg instanceof ParameterizedType)
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                return null;
            }
        }
        return null;
    }

    /**
     * Wraps each object with the one-argument constructor of the given wrapper class.
     */
    @SuppressWarnings("unchecked")
    public static <W> W[] wrapArray(Asn1Type[] aObjects, Class<W> aWrapperClass)
    {
        W[] result = (W[]) Array.newInstance(aWrapperClass, aObjects.length);
        for (int i = 0; i < aObjects.length; i++)
        {
            // Null inputs leave a null slot in the result.
            if (aObjects[i] == null)
                continue;
            result[i] = newWrapper(aObjects[i], aWrapperClass);
        }
        return result;
    }

    private static <W> W newWrapper(Asn1Type aObject, Class<W> aWrapperClass)
    {
        // The first declared constructor whose single parameter accepts the value is taken. Object
        // parameters are skipped. getDeclaredConstructors has no set order, so with several
        // matches any one of them may be chosen.
        for (Constructor<?> c : aWrapperClass.getDeclaredConstructors())
        {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == 1 && p[0] != Object.class && p[0].isInstance(aObject))
            {
                try
                {
                    // This lets private and package-private constructors be called too.
                    c.setAccessible(true);
                    return aWrapperClass.cast(c.newInstance(aObject));
                }
                catch (Exception e)
                {
                    // Reflection failures, including an exception thrown by the constructor, are
                    // rethrown unchecked.
                    throw new IllegalArgumentException("cannot wrap " + aObject.getClass().getName(), e);
                }
            }
        }
        throw new IllegalArgumentException("no constructor " + aWrapperClass.getName() + "(" + aObject.getClass().getName() + ")");
    }

    // Shared state flags read and set by the generated and wrapper classes.

    public static BaseASNWrapper[] getCheckState()
    {
        return sFlags;
    }

    public static BaseASNWrapper[] getState(Object... aUnused)
    {
        return sFlags;
    }

    public static BaseASNWrapper[] getFlag()
    {
        return sFlags;
    }

    public static BaseASNWrapper[] getWrapperArray()
    {
        return sFlags;
    }

    public static BaseASNWrapper[] getControlMarker()
    {
        return sFlags;
    }

    public static BaseASNWrapper[] getFlowFlags()
    {
        return sFlags;
    }

    public static void setFlags(BaseASNWrapper[] aFlags)
    {
    }

    public static void setWrapperArray(BaseASNWrapper[] aFlags)
    {
    }

    public static void setWrappers(BaseASNWrapper[] aFlags)
    {
    }

    public static void updateFlag(BaseASNWrapper[] aFlags)
    {
    }

    public static void setFlowFlags(BaseASNWrapper[] aFlags)
    {
    }

    public static void setState(BaseASNWrapper[] aFlags)
    {
    }

    public static void setScope(BaseASNWrapper[] aFlags)
    {
    }
}
