/*
 * Holds nine optional address attributes and converts them to and from a BER SEQUENCE. decode
 * reads the elements in a fixed tag order, enforces size limits on the four plain string fields,
 * and rejects a known tag that turns up after its slot has passed. encode writes the same elements
 * from last to first, checks the same limits, and returns the byte count. print, equals and
 * hashCode treat a null field as an absent element. Printed labels and constraint-error messages
 * come from a string table that the static initializer unpacks once and lookupString decodes and
 * caches per entry.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Each field maps to one SEQUENCE element, and the element's position in decode and encode fixes
 * its tag.
 */
public class BuiltInStandardAttributes
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Intermediate form of the string table, filled once by the static initializer; lookupString
   * still applies a seed-keyed pass before an entry is usable.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, filled slot by slot by lookupString; once a slot is set it
   * is returned on every later lookup of that index.
   */
  private static final String[] decodedStrings;
  /**
   * Every element is optional: null means absent, and encode, print, equals and hashCode skip or
   * compare null fields rather than failing on them.
   */
  public CountryName country_name;
  public AdministrationDomainName administration_domain_name;
  /**
   * Carried under implicit context tag [0]; decode and encode both require 1 to 16 characters.
   */
  public Asn1NumericString network_address;
  public Asn1PrintableString terminal_identifier;
  public PrivateDomainName private_domain_name;
  public Asn1PrintableString organization_name;
  public Asn1NumericString numeric_user_identifier;
  public PersonalName personal_name;
  public OrganizationalUnitNames organizational_unit_names;

  /**
   * Starts with every element absent, ready for decode or for fields to be set directly.
   */
  public BuiltInStandardAttributes()
  {
    init();
  }

  /**
   * Stores the given objects as they are; passing null leaves that element absent.
   */
  public BuiltInStandardAttributes(CountryName country_name, AdministrationDomainName administration_domain_name, Asn1NumericString network_address, Asn1PrintableString terminal_identifier, PrivateDomainName private_domain_name, Asn1PrintableString organization_name, Asn1NumericString numeric_user_identifier, PersonalName personal_name, OrganizationalUnitNames organizational_unit_names)
  {
    this.country_name = country_name;
    this.administration_domain_name = administration_domain_name;
    this.network_address = network_address;
    this.terminal_identifier = terminal_identifier;
    this.private_domain_name = private_domain_name;
    this.organization_name = organization_name;
    this.numeric_user_identifier = numeric_user_identifier;
    this.personal_name = personal_name;
    this.organizational_unit_names = organizational_unit_names;
  }

  /**
   * The four String arguments are each wrapped in a new string object, so those fields are never
   * null after this constructor; to leave one absent, set it to null afterwards or use the other
   * constructor.
   */
  public BuiltInStandardAttributes(CountryName country_name, AdministrationDomainName administration_domain_name, String network_address, String terminal_identifier, PrivateDomainName private_domain_name, String organization_name, String numeric_user_identifier, PersonalName personal_name, OrganizationalUnitNames organizational_unit_names)
  {
    this.country_name = country_name;
    this.administration_domain_name = administration_domain_name;
    this.network_address = new Asn1NumericString(network_address);
    this.terminal_identifier = new Asn1PrintableString(terminal_identifier);
    this.private_domain_name = private_domain_name;
    this.organization_name = new Asn1PrintableString(organization_name);
    this.numeric_user_identifier = new Asn1NumericString(numeric_user_identifier);
    this.personal_name = personal_name;
    this.organizational_unit_names = organizational_unit_names;
  }

  /**
   * With explicit true the SEQUENCE tag is read here and its length bounds the elements; with
   * explicit false the caller has already consumed the tag and passes the content length as
   * implicitLength. Each element is tried once, in a fixed order, so a missing element simply
   * leaves its field null.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    try {
      int i = 0;
      if (explicit == true) {
        i = matchTag(buffer, Asn1Tag.SEQUENCE);
      } else {
        i = implicitLength;
      }
      // Clearing every field first keeps a reused instance from carrying values from an earlier
      // decode into elements that are absent this time.
      init();
      // The context tracks how much of the i content bytes remain, so matchElemTag can tell when
      // the SEQUENCE is used up and the remaining optional elements are absent.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, i);
      IntHolder holder = new IntHolder();
      try
      {
        // Application class (64), constructed (32), tag 1; the false flag pairs with the explicit
        // decode below, which matches the application tag itself.
        if (context.matchElemTag((short)64, (short)32, 1, holder, false))
        {
          this.country_name = new CountryName();
          this.country_name.decode(buffer, true, holder.value);
        }
      }
      catch (Asn1Exception e) {
        throw wrapException(e);
      }

      try
      {
        // Same pattern as country_name, with application tag 2.
        if (context.matchElemTag((short)64, (short)32, 2, holder, false))
        {
          this.administration_domain_name = new AdministrationDomainName();
          this.administration_domain_name.decode(buffer, true, holder.value);
        }
      }
      catch (Asn1Exception e) {
        throw wrapException(e);
      }

      try
      {
        // Context class (128), primitive, tag [0], implicit: holder.value carries the content
        // length, which is handed to the string decode with explicit false.
        if (context.matchElemTag((short)128, (short)0, 0, holder, true))
        {
          this.network_address = new Asn1NumericString();
          this.network_address.decode(buffer, false, holder.value);

          // For example a 17-character value throws Asn1ConsVioException carrying 17, and an empty
          // one throws carrying 0.
          if ((this.network_address.getLength() < 1) || (this.network_address.getLength() > 16)) {
            throw new Asn1ConsVioException(lookupString(-24119, 19291), this.network_address.getLength());
          }
        }
      }
      catch (Asn1Exception e) {
        throw wrapException(e);
      }

      try
      {
        if (context.matchElemTag((short)128, (short)0, 1, holder, true))
        {
          this.terminal_identifier = new Asn1PrintableString();
          this.terminal_identifier.decode(buffer, false, holder.value);

          // Terminal identifiers must have 1 to 24 characters, the same range encode enforces.
          if ((this.terminal_identifier.getLength() < 1) || (this.terminal_identifier.getLength() > 24)) {
            throw new Asn1ConsVioException(lookupString(-24121, -4491), this.terminal_identifier.getLength());
          }
        }
      }
      catch (Asn1Exception e) {
        throw wrapException(e);
      }

      try
      {
        // [2] is constructed and wraps PrivateDomainName explicitly, so the inner decode runs with
        // explicit true and reads the type's own tag inside the wrapper.
        if (context.matchElemTag((short)128, (short)32, 2, holder, true))
        {
          // Bytes consumed are measured around the inner decode; unless holder.value is -9999 they
          // must equal the wrapper's length, so a wrapper of length 10 whose contents decode in 8
          // bytes throws Asn1InvalidLengthException.
          int j = buffer.getByteCount();
          this.private_domain_name = new PrivateDomainName();
          this.private_domain_name.decode(buffer, true, holder.value);

          int k = buffer.getByteCount() - j;
          if ((k != holder.value) && (holder.value != -9999))
            throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception e)
      {
        throw wrapException(e);
      }
      try {
        // Organization names must have 1 to 256 characters.
        if (context.matchElemTag((short)128, (short)0, 3, holder, true))
        {
          this.organization_name = new Asn1PrintableString();
          this.organization_name.decode(buffer, false, holder.value);

          if ((this.organization_name.getLength() < 1) || (this.organization_name.getLength() > 256)) {
            throw new Asn1ConsVioException(lookupString(-24115, -9110), this.organization_name.getLength());
          }
        }
      }
      catch (Asn1Exception e)
      {
        throw wrapException(e);
      }

      try
      {
        // Numeric user identifiers must have 1 to 32 characters.
        if (context.matchElemTag((short)128, (short)0, 4, holder, true))
        {
          this.numeric_user_identifier = new Asn1NumericString();
          this.numeric_user_identifier.decode(buffer, false, holder.value);

          if ((this.numeric_user_identifier.getLength() < 1) || (this.numeric_user_identifier.getLength() > 32)) {
            throw new Asn1ConsVioException(lookupString(-24124, 9918), this.numeric_user_identifier.getLength());
          }
        }
      }
      catch (Asn1Exception e)
      {
        throw wrapException(e);
      }
      try {
        // [5] is implicit over PersonalName, so its decode gets explicit false and the wrapper
        // length, followed by the same consumed-byte check as for [2].
        if (context.matchElemTag((short)128, (short)32, 5, holder, true))
        {
          int m = buffer.getByteCount();
          this.personal_name = new PersonalName();
          this.personal_name.decode(buffer, false, holder.value);

          int n = buffer.getByteCount() - m;
          if ((n != holder.value) && (holder.value != -9999))
            throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception e)
      {
        throw wrapException(e);
      }
      try {
        // [6] is handled like [5]: implicit, decoded with explicit false, then length-checked
        // against the wrapper.
        if (context.matchElemTag((short)128, (short)32, 6, holder, true))
        {
          int i1 = buffer.getByteCount();
          this.organizational_unit_names = new OrganizationalUnitNames();
          this.organizational_unit_names.decode(buffer, false, holder.value);

          int i2 = buffer.getByteCount() - i1;
          if ((i2 != holder.value) && (holder.value != -9999)) {
            throw new Asn1InvalidLengthException();
          }
        }
      }
      catch (Asn1Exception e) {
        throw wrapException(e);
      }

      // If bytes remain and the next tag is one of the nine element tags, that element came out of
      // order or was repeated, for example a second country name, and Asn1SeqOrderException is
      // thrown; a tag outside this set raises nothing here.
      if (context.expired() == false)
      {
        Asn1Tag tag = buffer.peekTag();
        try {
          if ((tag.equals((short)64, (short)32, 1)) || (tag.equals((short)64, (short)32, 2)) || (tag.equals((short)128, (short)0, 0)) || (tag.equals((short)128, (short)0, 1)) || (tag.equals((short)128, (short)32, 2)) || (tag.equals((short)128, (short)0, 3)) || (tag.equals((short)128, (short)0, 4)) || (tag.equals((short)128, (short)32, 5)) || (tag.equals((short)128, (short)32, 6)))
          {
            throw new Asn1SeqOrderException();
          }
        }
        catch (Asn1Exception e) {
          throw wrapException(e);
        }
      }
    } catch (Asn1Exception e) {
      throw wrapException(e);
    }
  }

  /**
   * The buffer is filled from the back: fields go in reverse declaration order and each
   * tag-and-length is written after its contents, so the output reads in the order decode expects.
   * Returns the total bytes written, including the SEQUENCE header only when explicit is true.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int i = 0;
    int j;

    if (this.organizational_unit_names != null) {
      j = this.organizational_unit_names.encode(buffer, false);
      // j is the contents length; the [6] constructed header is sized from it and i gains both, so
      // 20 content bytes with a 2-byte header add 22.
      i += j + buffer.encodeTagAndLength((short)128, (short)32, 6, j);
    }

    if (this.personal_name != null) {
      j = this.personal_name.encode(buffer, false);
      i += j + buffer.encodeTagAndLength((short)128, (short)32, 5, j);
    }

    try
    {
      if (this.numeric_user_identifier != null)
      {
        // The limit is checked before anything for this field is written, so an out-of-range value
        // throws without adding its bytes.
        if ((this.numeric_user_identifier.getLength() < 1) || (this.numeric_user_identifier.getLength() > 32)) {
          throw new Asn1ConsVioException(lookupString(-24125, 1259), this.numeric_user_identifier.getLength());
        }

        j = this.numeric_user_identifier.encode(buffer, false);
        i += j + buffer.encodeTagAndLength((short)128, (short)0, 4, j);
      }
    }
    catch (Asn1Exception e) {
      throw wrapException(e);
    }

    try
    {
      if (this.organization_name != null)
      {
        if ((this.organization_name.getLength() < 1) || (this.organization_name.getLength() > 256)) {
          throw new Asn1ConsVioException(lookupString(-24126, 12990), this.organization_name.getLength());
        }

        j = this.organization_name.encode(buffer, false);
        i += j + buffer.encodeTagAndLength((short)128, (short)0, 3, j);
      }
    }
    catch (Asn1Exception e) {
      throw wrapException(e);
    }

    if (this.private_domain_name != null) {
      // PrivateDomainName writes its own tag (explicit true) and the [2] wrapper goes around it,
      // mirroring decode.
      j = this.private_domain_name.encode(buffer, true);
      i += j + buffer.encodeTagAndLength((short)128, (short)32, 2, j);
    }

    try
    {
      if (this.terminal_identifier != null)
      {
        if ((this.terminal_identifier.getLength() < 1) || (this.terminal_identifier.getLength() > 24)) {
          throw new Asn1ConsVioException(lookupString(-24117, -22041), this.terminal_identifier.getLength());
        }

        j = this.terminal_identifier.encode(buffer, false);
        // Primitive context tag [1]; the string was encoded with explicit false, so this header is
        // its only tag.
        i += j + buffer.encodeTagAndLength((short)128, (short)0, 1, j);
      }
    }
    catch (Asn1Exception e) {
      throw wrapException(e);
    }

    try
    {
      if (this.network_address != null)
      {
        if ((this.network_address.getLength() < 1) || (this.network_address.getLength() > 16)) {
          throw new Asn1ConsVioException(lookupString(-24118, 6129), this.network_address.getLength());
        }

        j = this.network_address.encode(buffer, false);
        i += j + buffer.encodeTagAndLength((short)128, (short)0, 0, j);
      }
    }
    catch (Asn1Exception e) {
      throw wrapException(e);
    }

    if (this.administration_domain_name != null) {
      // These two write their own application tags, so no extra header is added here and their
      // return values already count it.
      i += this.administration_domain_name.encode(buffer, true);
    }

    if (this.country_name != null) {
      i += this.country_name.encode(buffer, true);
    }

    // i is the contents length; the outer SEQUENCE header is sized from it and added only for
    // explicit encoding.
    j = i;

    if (explicit == true) j += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);

    return j;
  }

  /**
   * Marks every element absent; called by the no-argument constructor and at the start of decode.
   */
  public void init()
  {
    this.country_name = null;
    this.administration_domain_name = null;
    this.network_address = null;
    this.terminal_identifier = null;
    this.private_domain_name = null;
    this.organization_name = null;
    this.numeric_user_identifier = null;
    this.personal_name = null;
    this.organizational_unit_names = null;
  }

  /**
   * Prints a header line at the given indent, then each present field one level deeper under a
   * label from the string table, and ends with an indented empty line; absent fields print
   * nothing.
   */
  public void print(PrintStream stream, String name, int level)
  {
    indent(stream, level);
    stream.println(name + lookupString(-24120, -22649));

    if (this.country_name != null) {
      this.country_name.print(stream, lookupString(-24098, 20796), level + 1);
    }

    if (this.administration_domain_name != null) {
      this.administration_domain_name.print(stream, lookupString(-24116, 21990), level + 1);
    }

    if (this.network_address != null) {
      this.network_address.print(stream, lookupString(-24122, -12838), level + 1);
    }

    if (this.terminal_identifier != null) {
      this.terminal_identifier.print(stream, lookupString(-24097, 14133), level + 1);
    }

    if (this.private_domain_name != null) {
      this.private_domain_name.print(stream, lookupString(-24128, -23835), level + 1);
    }

    if (this.organization_name != null) {
      this.organization_name.print(stream, lookupString(-24113, -24652), level + 1);
    }

    if (this.numeric_user_identifier != null) {
      this.numeric_user_identifier.print(stream, lookupString(-24127, -554), level + 1);
    }

    if (this.personal_name != null) {
      this.personal_name.print(stream, lookupString(-24123, 29096), level + 1);
    }

    if (this.organizational_unit_names != null) {
      this.organizational_unit_names.print(stream, lookupString(-24114, 26941), level + 1);
    }

    indent(stream, level);
    stream.println("");
  }

  /**
   * Two instances are equal when each field is either absent in both or present in both and equal
   * by that field's own equals; the first difference returns false.
   */
  public boolean equals(Object obj)
  {
    if (this == obj) return true;

    if ((obj instanceof BuiltInStandardAttributes) == false) return false;

    BuiltInStandardAttributes other = (BuiltInStandardAttributes)obj;

    if (this.country_name == null) {
      if (other.country_name != null)
        return false;
    }
    else if (!this.country_name.equals(other.country_name)) {
      return false;
    }

    if (this.administration_domain_name == null) {
      if (other.administration_domain_name != null)
        return false;
    }
    else if (!this.administration_domain_name.equals(other.administration_domain_name)) {
      return false;
    }

    if (this.network_address == null) {
      if (other.network_address != null)
        return false;
    }
    else if (!this.network_address.equals(other.network_address)) {
      return false;
    }

    if (this.terminal_identifier == null) {
      if (other.terminal_identifier != null)
        return false;
    }
    else if (!this.terminal_identifier.equals(other.terminal_identifier)) {
      return false;
    }

    if (this.private_domain_name == null) {
      if (other.private_domain_name != null)
        return false;
    }
    else if (!this.private_domain_name.equals(other.private_domain_name)) {
      return false;
    }

    if (this.organization_name == null) {
      if (other.organization_name != null)
        return false;
    }
    else if (!this.organization_name.equals(other.organization_name)) {
      return false;
    }

    if (this.numeric_user_identifier == null) {
      if (other.numeric_user_identifier != null)
        return false;
    }
    else if (!this.numeric_user_identifier.equals(other.numeric_user_identifier)) {
      return false;
    }

    if (this.personal_name == null) {
      if (other.personal_name != null)
        return false;
    }
    else if (!this.personal_name.equals(other.personal_name)) {
      return false;
    }

    if (this.organizational_unit_names == null) {
      if (other.organizational_unit_names != null)
        return false;
    }
    else if (!this.organizational_unit_names.equals(other.organizational_unit_names)) {
      return false;
    }

    return true;
  }

  /**
   * Folds each present field's hash into i with the multiplier 31, in declaration order, skipping
   * absent fields. With nothing set the result is 1, and with only country_name set to hash h it
   * is 31 + h. Equal instances hash alike as long as each field's hashCode agrees with its equals.
   */
  public int hashCode()
  {
    int i = 1;
    if (this.country_name != null) i = 31 * i + this.country_name.hashCode();
    if (this.administration_domain_name != null) i = 31 * i + this.administration_domain_name.hashCode();
    if (this.network_address != null) i = 31 * i + this.network_address.hashCode();
    if (this.terminal_identifier != null) i = 31 * i + this.terminal_identifier.hashCode();
    if (this.private_domain_name != null) i = 31 * i + this.private_domain_name.hashCode();
    if (this.organization_name != null) i = 31 * i + this.organization_name.hashCode();
    if (this.numeric_user_identifier != null) i = 31 * i + this.numeric_user_identifier.hashCode();
    if (this.personal_name != null) i = 31 * i + this.personal_name.hashCode();
    if (this.organizational_unit_names != null) i = 31 * i + this.organizational_unit_names.hashCode();

    return i;
  }

  /**
   * Returns the exception unchanged; every catch block in decode and encode rethrows through it.
   */
  private static Asn1Exception wrapException(Asn1Exception e)
  {
    return e;
  }

  // Decodes one entry of the packed string table on first use and caches it.
  private static String lookupString(int index, int seed)
  {
    // The index arguments are negative; XOR with 0xFFFFA1CE and masking to 16 bits turns them into
    // small indices, so -24119 (0xFFFFA1C9) becomes 7 and -24098 becomes 16. The result must stay
    // below 18, the size of both tables.
    index = (index ^ 0xFFFFA1CE) & 0xFFFF;
    // A slot with no intermediate entry yields an empty string, and nothing is cached for it.
    if (encodedStrings[index] == null) return "";
    if (decodedStrings[index] == null) {
      char[] arrayOfChar = encodedStrings[index].toCharArray();
      int i;
      // The low byte of the entry's first, still-encoded character picks an offset i from a fixed
      // table; cases cover 0 to 254 and the default covers 255, so every byte value maps to
      // exactly one offset.
      switch (arrayOfChar[0] & 0xFF)
      {
      case 0:
        i = 46;
        break;
      case 1:
        i = 114;
        break;
      case 2:
        i = 54;
        break;
      case 3:
        i = 151;
        break;
      case 4:
        i = 153;
        break;
      case 5:
        i = 18;
        break;
      case 6:
        i = 196;
        break;
      case 7:
        i = 186;
        break;
      case 8:
        i = 253;
        break;
      case 9:
        i = 53;
        break;
      case 10:
        i = 38;
        break;
      case 11:
        i = 0;
        break;
      case 12:
        i = 143;
        break;
      case 13:
        i = 189;
        break;
      case 14:
        i = 237;
        break;
      case 15:
        i = 236;
        break;
      case 16:
        i = 37;
        break;
      case 17:
        i = 44;
        break;
      case 18:
        i = 164;
        break;
      case 19:
        i = 21;
        break;
      case 20:
        i = 183;
        break;
      case 21:
        i = 247;
        break;
      case 22:
        i = 193;
        break;
      case 23:
        i = 50;
        break;
      case 24:
        i = 167;
        break;
      case 25:
        i = 190;
        break;
      case 26:
        i = 7;
        break;
      case 27:
        i = 73;
        break;
      case 28:
        i = 135;
        break;
      case 29:
        i = 218;
        break;
      case 30:
        i = 3;
        break;
      case 31:
        i = 139;
        break;
      case 32:
        i = 62;
        break;
      case 33:
        i = 45;
        break;
      case 34:
        i = 89;
        break;
      case 35:
        i = 158;
        break;
      case 36:
        i = 122;
        break;
      case 37:
        i = 102;
        break;
      case 38:
        i = 205;
        break;
      case 39:
        i = 129;
        break;
      case 40:
        i = 12;
        break;
      case 41:
        i = 249;
        break;
      case 42:
        i = 176;
        break;
      case 43:
        i = 92;
        break;
      case 44:
        i = 246;
        break;
      case 45:
        i = 25;
        break;
      case 46:
        i = 20;
        break;
      case 47:
        i = 152;
        break;
      case 48:
        i = 96;
        break;
      case 49:
        i = 26;
        break;
      case 50:
        i = 24;
        break;
      case 51:
        i = 234;
        break;
      case 52:
        i = 49;
        break;
      case 53:
        i = 229;
        break;
      case 54:
        i = 72;
        break;
      case 55:
        i = 126;
        break;
      case 56:
        i = 74;
        break;
      case 57:
        i = 51;
        break;
      case 58:
        i = 47;
        break;
      case 59:
        i = 11;
        break;
      case 60:
        i = 173;
        break;
      case 61:
        i = 172;
        break;
      case 62:
        i = 188;
        break;
      case 63:
        i = 255;
        break;
      case 64:
        i = 150;
        break;
      case 65:
        i = 70;
        break;
      case 66:
        i = 91;
        break;
      case 67:
        i = 201;
        break;
      case 68:
        i = 28;
        break;
      case 69:
        i = 87;
        break;
      case 70:
        i = 32;
        break;
      case 71:
        i = 105;
        break;
      case 72:
        i = 33;
        break;
      case 73:
        i = 142;
        break;
      case 74:
        i = 29;
        break;
      case 75:
        i = 1;
        break;
      case 76:
        i = 244;
        break;
      case 77:
        i = 252;
        break;
      case 78:
        i = 59;
        break;
      case 79:
        i = 8;
        break;
      case 80:
        i = 6;
        break;
      case 81:
        i = 133;
        break;
      case 82:
        i = 199;
        break;
      case 83:
        i = 203;
        break;
      case 84:
        i = 17;
        break;
      case 85:
        i = 202;
        break;
      case 86:
        i = 217;
        break;
      case 87:
        i = 27;
        break;
      case 88:
        i = 214;
        break;
      case 89:
        i = 216;
        break;
      case 90:
        i = 187;
        break;
      case 91:
        i = 211;
        break;
      case 92:
        i = 22;
        break;
      case 93:
        i = 42;
        break;
      case 94:
        i = 154;
        break;
      case 95:
        i = 90;
        break;
      case 96:
        i = 226;
        break;
      case 97:
        i = 162;
        break;
      case 98:
        i = 61;
        break;
      case 99:
        i = 161;
        break;
      case 100:
        i = 124;
        break;
      case 101:
        i = 204;
        break;
      case 102:
        i = 147;
        break;
      case 103:
        i = 179;
        break;
      case 104:
        i = 94;
        break;
      case 105:
        i = 58;
        break;
      case 106:
        i = 220;
        break;
      case 107:
        i = 130;
        break;
      case 108:
        i = 41;
        break;
      case 109:
        i = 31;
        break;
      case 110:
        i = 104;
        break;
      case 111:
        i = 84;
        break;
      case 112:
        i = 224;
        break;
      case 113:
        i = 10;
        break;
      case 114:
        i = 85;
        break;
      case 115:
        i = 136;
        break;
      case 116:
        i = 82;
        break;
      case 117:
        i = 166;
        break;
      case 118:
        i = 184;
        break;
      case 119:
        i = 233;
        break;
      case 120:
        i = 68;
        break;
      case 121:
        i = 9;
        break;
      case 122:
        i = 235;
        break;
      case 123:
        i = 145;
        break;
      case 124:
        i = 132;
        break;
      case 125:
        i = 34;
        break;
      case 126:
        i = 225;
        break;
      case 127:
        i = 95;
        break;
      case 128:
        i = 195;
        break;
      case 129:
        i = 210;
        break;
      case 130:
        i = 209;
        break;
      case 131:
        i = 146;
        break;
      case 132:
        i = 222;
        break;
      case 133:
        i = 128;
        break;
      case 134:
        i = 88;
        break;
      case 135:
        i = 123;
        break;
      case 136:
        i = 121;
        break;
      case 137:
        i = 239;
        break;
      case 138:
        i = 86;
        break;
      case 139:
        i = 157;
        break;
      case 140:
        i = 207;
        break;
      case 141:
        i = 69;
        break;
      case 142:
        i = 16;
        break;
      case 143:
        i = 119;
        break;
      case 144:
        i = 200;
        break;
      case 145:
        i = 178;
        break;
      case 146:
        i = 99;
        break;
      case 147:
        i = 168;
        break;
      case 148:
        i = 159;
        break;
      case 149:
        i = 107;
        break;
      case 150:
        i = 64;
        break;
      case 151:
        i = 131;
        break;
      case 152:
        i = 109;
        break;
      case 153:
        i = 223;
        break;
      case 154:
        i = 137;
        break;
      case 155:
        i = 101;
        break;
      case 156:
        i = 100;
        break;
      case 157:
        i = 2;
        break;
      case 158:
        i = 231;
        break;
      case 159:
        i = 212;
        break;
      case 160:
        i = 241;
        break;
      case 161:
        i = 141;
        break;
      case 162:
        i = 103;
        break;
      case 163:
        i = 127;
        break;
      case 164:
        i = 48;
        break;
      case 165:
        i = 40;
        break;
      case 166:
        i = 213;
        break;
      case 167:
        i = 5;
        break;
      case 168:
        i = 163;
        break;
      case 169:
        i = 155;
        break;
      case 170:
        i = 134;
        break;
      case 171:
        i = 240;
        break;
      case 172:
        i = 65;
        break;
      case 173:
        i = 80;
        break;
      case 174:
        i = 221;
        break;
      case 175:
        i = 160;
        break;
      case 176:
        i = 191;
        break;
      case 177:
        i = 174;
        break;
      case 178:
        i = 138;
        break;
      case 179:
        i = 181;
        break;
      case 180:
        i = 117;
        break;
      case 181:
        i = 36;
        break;
      case 182:
        i = 228;
        break;
      case 183:
        i = 97;
        break;
      case 184:
        i = 206;
        break;
      case 185:
        i = 35;
        break;
      case 186:
        i = 14;
        break;
      case 187:
        i = 112;
        break;
      case 188:
        i = 55;
        break;
      case 189:
        i = 170;
        break;
      case 190:
        i = 116;
        break;
      case 191:
        i = 197;
        break;
      case 192:
        i = 78;
        break;
      case 193:
        i = 219;
        break;
      case 194:
        i = 238;
        break;
      case 195:
        i = 251;
        break;
      case 196:
        i = 208;
        break;
      case 197:
        i = 243;
        break;
      case 198:
        i = 66;
        break;
      case 199:
        i = 118;
        break;
      case 200:
        i = 79;
        break;
      case 201:
        i = 156;
        break;
      case 202:
        i = 19;
        break;
      case 203:
        i = 98;
        break;
      case 204:
        i = 39;
        break;
      case 205:
        i = 175;
        break;
      case 206:
        i = 144;
        break;
      case 207:
        i = 149;
        break;
      case 208:
        i = 15;
        break;
      case 209:
        i = 245;
        break;
      case 210:
        i = 93;
        break;
      case 211:
        i = 81;
        break;
      case 212:
        i = 215;
        break;
      case 213:
        i = 227;
        break;
      case 214:
        i = 113;
        break;
      case 215:
        i = 52;
        break;
      case 216:
        i = 77;
        break;
      case 217:
        i = 171;
        break;
      case 218:
        i = 67;
        break;
      case 219:
        i = 250;
        break;
      case 220:
        i = 75;
        break;
      case 221:
        i = 4;
        break;
      case 222:
        i = 63;
        break;
      case 223:
        i = 115;
        break;
      case 224:
        i = 76;
        break;
      case 225:
        i = 120;
        break;
      case 226:
        i = 125;
        break;
      case 227:
        i = 177;
        break;
      case 228:
        i = 185;
        break;
      case 229:
        i = 182;
        break;
      case 230:
        i = 23;
        break;
      case 231:
        i = 60;
        break;
      case 232:
        i = 254;
        break;
      case 233:
        i = 242;
        break;
      case 234:
        i = 111;
        break;
      case 235:
        i = 165;
        break;
      case 236:
        i = 30;
        break;
      case 237:
        i = 13;
        break;
      case 238:
        i = 198;
        break;
      case 239:
        i = 230;
        break;
      case 240:
        i = 83;
        break;
      case 241:
        i = 248;
        break;
      case 242:
        i = 148;
        break;
      case 243:
        i = 56;
        break;
      case 244:
        i = 169;
        break;
      case 245:
        i = 106;
        break;
      case 246:
        i = 43;
        break;
      case 247:
        i = 194;
        break;
      case 248:
        i = 192;
        break;
      case 249:
        i = 57;
        break;
      case 250:
        i = 108;
        break;
      case 251:
        i = 140;
        break;
      case 252:
        i = 110;
        break;
      case 253:
        i = 232;
        break;
      case 254:
        i = 180;
        break;
      default:
        i = 71;
        break;
      }
      // Both starting keys are a seed byte minus i, wrapped into 0..255: evenKey uses the seed's
      // low byte and oddKey its second byte. For seed 19291 (0x4B5B) and an offset of 100, evenKey
      // is 91 - 100 + 256 = 247 and oddKey is 75 - 100 + 256 = 231.
      int evenKey = (seed & 0xFF) - i;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((seed & 0xFFFF) >>> 8) - i;
      if (oddKey < 0) oddKey += 256;
      // Even and odd positions use separate running keys. After each character, the key for that
      // parity becomes the decoded character XOR the previous key rotated right by three bits
      // within a byte, so every output depends on all earlier characters of the same parity. The
      // first character, already used to pick i, is decoded here as well.
      for (int j = 0; j < arrayOfChar.length; j++) {
        char c = arrayOfChar[j];
        if (j % 2 == 0) {
          evenKey = ((arrayOfChar[j] = (char)(c ^ evenKey)) ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF;
        } else {
          oddKey = ((oddKey << 5 | oddKey >>> 3) ^ (arrayOfChar[j] = (char)(c ^ oddKey))) & 0xFF;
        }
      }
      // Interning and caching mean later calls with the same index return the same String without
      // decoding again.
      decodedStrings[index] = new String(arrayOfChar).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Runs once at class load and must finish before any lookupString call, since it fills both
   * tables.
   */
  static
  {
    // Eighteen slots, matching decodedStrings; indices from lookupString must stay below this.
    String[] arrayOfString = new String[18];

    // Two packed blocks; each entry is a length char followed by that many chars.
    String blob = "";
    // blobLength marks where the current block's entries end; partLength is the first entry's
    // length, which, unlike later entries, has no length char in front of it.
    int blobLength = 399;
    char partLength = '\031';
    int xorKey = 51;
    boolean secondBlock = false;
    int count = 0;
    int start = 0;
    // Each pass decodes one entry of partLength chars starting at start, then advances to the next
    // entry or block.
    while (!blob.isEmpty())
    {
      char[] arrayOfChar = blob.substring(start, start + partLength).toCharArray();
      int pos = 0;
      do
      {
        int mask;
        // Each char is XORed with one of seven masks chosen by its position modulo 7, combined
        // with the block's xorKey; position 9, for example, uses the case-2 mask.
        switch (pos % 7)
        {
        case 0:
          mask = 70;
          break;
        case 1:
          mask = 101;
          break;
        case 2:
          mask = 120;
          break;
        case 3:
          mask = 92;
          break;
        case 4:
          mask = 8;
          break;
        case 5:
          mask = 49;
          break;
        default:
          mask = 105;
        }
        arrayOfChar[pos] = (char)(arrayOfChar[pos] ^ (mask ^ xorKey));
        pos++;
      } while (pos < arrayOfChar.length);

      // Entries from both blocks fill consecutive slots in the order they are read.
      arrayOfString[count++] = new String(arrayOfChar).intern();

      // The char at next holds the following entry's length, and that entry's text starts one past
      // it. Once next reaches blobLength, the second block is set up with its own length, first
      // entry length and key, and after that block the loop ends.
      int next = start + partLength;
      if (next < blobLength) {
        partLength = blob.charAt(next);
        start = next + 1;
      } else if (!secondBlock) {
        secondBlock = true;
        blob = "";
        blobLength = 32;
        partLength = '\f';
        xorKey = 52;
        start = 0;
      } else {
        break;
      }
    }

    // encodedStrings keeps this intermediate form; the seed-keyed pass in lookupString is applied
    // only when an entry is first requested.
    encodedStrings = arrayOfString;
    decodedStrings = new String[18];

    setKey(SequenceKeys.DepoKeys);
  }
}
