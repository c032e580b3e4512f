/*
 * Holds one DNS question (a name plus a resource type) and converts it to and from wire bytes. The
 * type is kept in two forms that the setters keep in step: the 16-bit code in FCode and the
 * enumerated value in FType. read parses the name, the 16-bit type code and the class from a
 * buffer and advances a caller-owned position holder. write emits the name, then the type code and
 * the class value 1. The name is written either as plain labels or, through writeAddress, as a
 * reverse-lookup name, depending on FType.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElDNSQuestion extends TSBBaseObject {
    /**
     * The 16-bit type code is stored in a signed short, and every use masks it with 0xffff so
     * codes above 32767 compare and convert as unsigned values.
     */
    short FCode;
    String FName;
    /**
     * Enumerated form of FCode. The setters and write call fpcOrdinal on it, so it must never be
     * null.
     */
    TSBDNSResourceType FType;

    /**
     * The code is masked to unsigned, and FType is recomputed through resourceCodeToType only when
     * the code actually changes. Setting the same code twice leaves both fields untouched.
     */
    public final void setResourceCode(short code) {
        int Value = code & 0xffff;
        if ((FCode & 0xffff) != Value) {
            FCode = (short) Value;
            FType = SBDNSSECUtils.resourceCodeToType((short) Value);
        }

    }

    /**
     * Types are compared by ordinal. A nonzero ordinal is mapped back to a code through
     * resourceTypeToCode, and ordinal 0 forces the code to 0. A null Value throws
     * NullPointerException at the first fpcOrdinal call.
     */
    public final void setResourceType(TSBDNSResourceType Value) {
        if (Value.fpcOrdinal() != FType.fpcOrdinal()) {
            FType = Value;
            if (Value.fpcOrdinal() != 0) {
                FCode = (short) (SBDNSSECUtils.resourceTypeToCode(Value) & 0xffff);
            } else {
                FCode = 0;
            }
        }
    }

    protected void writeAddress(TElStream Stream) {
        // A name containing a colon, ".IP6." or ".ip6." goes to the IPv6 writer, and every other
        // name goes to the IPv4 reverse-lookup writer. A stringIndexOf result of at least 1 counts
        // as a match.
        if (SBStrUtils.stringIndexOf(FName, (char) 58) >= 1
                || SBStrUtils.stringIndexOf(FName, ".IP6.") >= 1
                || SBStrUtils.stringIndexOf(FName, ".ip6.") >= 1) {
            writeIPv6Address(Stream);
        } else {
            writeIPv4Address(Stream);
        }
    }

    /**
     * Splits the name at each '.' and writes every label as a length byte followed by its bytes,
     * then a zero byte. For example, "a.bc" becomes 1 'a' 2 'b' 'c' 0. A trailing dot adds no
     * empty label, and a null or empty name writes only the zero byte.
     */
    protected void writeDomain(TElStream Stream) {
        byte[] Tmp = new byte[0];
        byte[] Buffer = new byte[0];
        short labelLen = 0;
        int Index = 0;
        int I = 0;
        int Max = 0;
        int nameLength;
        if (FName == null) {
            nameLength = 0;
        } else {
            nameLength = FName.length();
        }
        if (nameLength > 0) {
            Buffer = SBUtils.bytesOfString(FName);
            Index = 0;
            Max = Buffer != null ? Buffer.length : 0;

            l1:
            while (true) {
                I = Index;

                while (true) {
                    int i1 = I;
                    if (i1 >= Max || (Buffer[i1] & 255) == '.') {
                        // The label length is the distance from the label start to the dot or the
                        // end, cut to 8 bits by the & 255.
                        labelLen = (short) (I - Index & 255);
                        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[1], false, true);
                        Tmp[0] = (byte) labelLen;
                        Stream.write(Tmp, 0, 1);
                        Stream.write(Buffer, Index, labelLen);
                        Index = I + 1;
                        // While bytes remain after the dot, the inner loop is left and the next
                        // label starts at Index. Otherwise the name is finished.
                        if (Max > Index) {
                            break;
                        }

                        // The byte buffer is passed to SBUtils.releaseArray through a one-element
                        // holder so the callee can replace the reference, and then both loops end.
                        byte[][] bufHolder = new byte[1][];
                        system.fpc_initialize_array_dynarr(bufHolder, 0);
                        byte[][] holder = bufHolder;
                        holder[0] = Buffer;
                        SBUtils.releaseArray(holder);
                        Buffer = holder[0];
                        break l1;
                    }

                    ++I;
                }
            }
        }

        // The zero-length root label ends every name, including an empty one.
        labelLen = 0;
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[1], false, true);
        Tmp[0] = (byte) labelLen;
        byte[] terminator = new byte[1];
        terminator[0] = (byte) labelLen;
        Stream.write(terminator, 0, 1);
    }

    protected void writeIPv4Address(TElStream Stream) {
        byte[] Buffer = new byte[0];
        byte[] InAddrArpaBin = new byte[0];
        byte[] Tmp = new byte[0];
        short labelLen = 0;
        int Index = 0;
        int I = 0;
        // length-prefixed labels of the IN-ADDR.ARPA suffix
        InAddrArpaBin = (byte[]) system.fpc_setlength_dynarr_generic(InAddrArpaBin, new byte[13], false, true);
        InAddrArpaBin[0] = 7;
        InAddrArpaBin[1] = 73;
        InAddrArpaBin[2] = 78;
        InAddrArpaBin[3] = 45;
        InAddrArpaBin[4] = 65;
        InAddrArpaBin[5] = 68;
        InAddrArpaBin[6] = 68;
        InAddrArpaBin[7] = 82;
        InAddrArpaBin[8] = 4;
        InAddrArpaBin[9] = 65;
        InAddrArpaBin[10] = 82;
        InAddrArpaBin[11] = 80;
        InAddrArpaBin[12] = 65;
        // Mixed-case spellings of the suffix do not match either test, so such names are reversed
        // as well.
        if (SBStrUtils.stringIndexOf(FName, ".in-addr.arpa") < 1 && SBStrUtils.stringIndexOf(FName, SBStrUtils.upperCase(".in-addr.arpa")) < 1) {
            int nameLength;
            if (FName == null) {
                nameLength = 0;
            } else {
                nameLength = FName.length();
            }

            // For an empty or null name, neither labels nor the suffix are written, only the zero
            // byte.
            if (nameLength > 0) {
                Buffer = SBUtils.bytesOfString(FName);
                // Scanning starts at the last byte, so labels are taken right to left.
                Index = (Buffer != null ? Buffer.length : 0) - 1;
                // A trailing dot is skipped, so "1.2.3.4." and "1.2.3.4" produce the same bytes.
                if (Index >= 0 && (Buffer[Index] & 255) == '.') {
                    --Index;
                }

                l1:
                while (true) {
                    I = Index;

                    while (true) {
                        byte[] bufCopy = Buffer;
                        int i1 = I;
                        if (i1 < 0 || (bufCopy[i1] & 255) == '.') {
                            // The label spans I + 1 to Index. For "10.20", Index is 4 and the dot
                            // is at I = 2, so "20" is written with length 2 from offset 3.
                            labelLen = (short) (Index - I & 255);
                            Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[1], false, true);
                            Tmp[0] = (byte) labelLen;
                            byte[] lenByte = new byte[1];
                            lenByte[0] = (byte) labelLen;
                            Stream.write(lenByte, 0, 1);
                            Stream.write(Buffer, I + 1, labelLen);
                            Index = I - 1;
                            if (I >= 0) {
                                break;
                            }

                            byte[][] bufHolder = new byte[1][];
                            system.fpc_initialize_array_dynarr(bufHolder, 0);
                            byte[][] holder = bufHolder;
                            holder[0] = Buffer;
                            SBUtils.releaseArray(holder);
                            Buffer = holder[0];
                            Stream.write(InAddrArpaBin, 0, 13);
                            break l1;
                        }

                        --I;
                    }
                }
            }

            labelLen = 0;
            Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[1], false, true);
            Tmp[0] = (byte) labelLen;
            byte[] terminator = new byte[1];
            terminator[0] = (byte) labelLen;
            Stream.write(terminator, 0, 1);
        } else {
            // Names already in reverse form are written unchanged as ordinary label sequences.
            writeDomain(Stream);
        }

    }

    protected void writeIPv6Address(TElStream Stream) {
        try {
            throw (new EObnoRixError("Not implemented"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public TElDNSQuestion() {
        TElDNSQuestion question = this;
        // FType starts as dnsUnknownResource rather than null, because the setters and write
        // dereference it.
        FCode = 0;
        FName = SBStrUtils.EmptyString;
        FType = TSBDNSResourceType.dnsUnknownResource;
    }

    public void assign(TElDNSQuestion Source) {
        // Copies code, name and type together, so the target's code and enumerated type stay
        // consistent without going through the setters.
        FCode = (short) (Source.FCode & 0xffff);
        FName = Source.FName;
        FType = Source.FType;
    }

    /**
     * pos is a one-element holder that the caller reads back. On success it points just past the
     * 2-byte class field. Offsets are treated as unsigned 16-bit values, so they range up to 65535
     * and a +2 past that wraps to 0.
     */
    public void read(byte[] Buffer, short[] pos) {
        try {
            SBDNSSECUtils.checkBufferBounds(Buffer, (short) (pos[0] & 0xffff));
            short[] namePos = new short[1];
            namePos[0] = (short) (pos[0] & 0xffff);
            // readDomainName advances its own holder, and the result is copied back to pos only
            // after it returns.
            String domain = SBDNSSECUtils.readDomainName(Buffer, namePos);
            pos[0] = (short) (namePos[0] & 0xffff);
            FName = domain;
            SBDNSSECUtils.checkBufferBounds(Buffer, (short) (pos[0] & 0xffff));
            // Going through setResourceCode makes FType follow the code just read.
            setResourceCode((short) (SBUtils.swapUInt16(Buffer, pos[0] & 0xffff) & 0xffff));
            pos[0] = (short) ((pos[0] & 0xffff) + 2 & 0xffff);
            SBDNSSECUtils.checkBufferBounds(Buffer, (short) (pos[0] & 0xffff));
            // Only class value 1 is accepted. Any other value raises EElDNSSECError showing it in
            // decimal and hex, after FName and the type have already been replaced.
            if ((SBUtils.swapUInt16(Buffer, pos[0] & 0xffff) & 0xffff) == 1) {
                pos[0] = (short) ((pos[0] & 0xffff) + 2 & 0xffff);
            } else {
                Object[] args = new Object[1];
                args[0] = SBUtils.swapUInt16(Buffer, pos[0] & 0xffff) & 0xffff;
                throw (new EElDNSSECError(SBStrUtils.format("Unknown question class: %d (0x%0:.4x)", args), 42805));
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Writes the name, then the type code, then the class value 1, each number taking two bytes
     * built by SBUtils.swapUInt16.
     */
    public void write(TElStream Stream) {
        byte[] Buffer = new byte[0];
        Buffer = SBUtils.emptyArray();
        // FType ordinal 6 selects the address form through writeAddress. Every other ordinal
        // writes the name as plain labels.
        if (FType.fpcOrdinal() != 6) {
            writeDomain(Stream);
        } else {
            writeAddress(Stream);
        }

        short code = (short) (FCode & 0xffff);
        byte[][] codeHolderBase = new byte[1][];
        system.fpc_initialize_array_dynarr(codeHolderBase, 0);
        // Buffer travels in a one-element holder so swapUInt16 can replace the array, and the
        // result must be copied back before the two bytes are written.
        byte[][] codeHolder = codeHolderBase;
        codeHolder[0] = Buffer;
        SBUtils.swapUInt16(code, codeHolder);
        Buffer = codeHolder[0];
        Stream.write(Buffer, 0, 2);
        byte[][] classHolderBase = new byte[1][];
        system.fpc_initialize_array_dynarr(classHolderBase, 0);
        byte[][] classHolder = classHolderBase;
        classHolder[0] = Buffer;
        // The same Buffer is reused for the class value and released afterwards.
        SBUtils.swapUInt16((short) 1, classHolder);
        Buffer = classHolder[0];
        Stream.write(Buffer, 0, 2);
        byte[][] releaseHolderBase = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseHolderBase, 0);
        byte[][] releaseHolder = releaseHolderBase;
        releaseHolder[0] = Buffer;
        SBUtils.releaseArray(releaseHolder);
        Buffer = releaseHolder[0];
    }

    public String getName() {
        String result = "";
        result = FName;
        return result;
    }

    public void setName(String value) {
        FName = value;
    }

    /**
     * The value comes back as a signed short: code 0x8001 reads as -32767, so callers mask with
     * 0xffff to get the unsigned code.
     */
    public short getResourceCode() {
        int result = 0;
        result = FCode & 0xffff;
        return (short) result;
    }

    public TSBDNSResourceType getResourceType() {
        TSBDNSResourceType result = TSBDNSResourceType.dnsUnknownResource;
        result = FType;
        return result;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {

    }

    /**
     * The unchecked generic cast is erased, so any Throwable, checked ones included, propagates
     * without being declared. The RuntimeException return type lets callers write "throw
     * rethrow(e)" so the compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
