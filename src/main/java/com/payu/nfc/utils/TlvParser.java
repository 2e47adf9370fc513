package com.payu.nfc.utils;

import com.payu.nfc.enums.DataFormat;
import com.payu.nfc.exception.DataLengthException;
import com.payu.nfc.iso7816emv.EmvTag;
import com.payu.nfc.iso7816emv.EmvTags;
import com.payu.nfc.iso7816emv.TagKey;
import com.payu.nfc.iso7816emv.TlvEntry;
import com.payu.nfc.iso7816emv.TlvHeader;
import com.payu.nfc.iso7816emv.impl.BinaryTag;

import net.sf.scuba.tlv.TLVInputStream;
import net.sf.scuba.tlv.TLVUtil;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.NOPLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for parsing and extracting Tag-Length-Value (TLV) data elements from byte arrays.
 */
public final class TlvParser {

    public static final Logger log;

    static {
        // Logging is disabled: the looked-up logger is replaced by a no-op logger
        LoggerFactory.getLogger(TlvParser.class.getName());
        log = NOPLogger.NOP_LOGGER;
    }

    /**
     * Finds all entries with the specified tags. Constructed values that do not match are
     * searched recursively.
     *
     * @param data the binary data to search
     * @param tags the series of tags to search
     * @return the search result
     */
    public static List<TlvEntry> findAllTags(final byte[] data, final EmvTag... tags) {

        // The data must be non-null, since ByteArrayInputStream rejects null.
        List<TlvEntry> results = new ArrayList<>();
        TLVInputStream reader = new TLVInputStream(new ByteArrayInputStream(data));
        try {

            while (reader.available() > 0) {
                TlvEntry entry = readTlvEntry(reader);
                // Null means a truncated or unreadable entry. Entries found before it are still
                // returned.
                if (entry == null) {
                    return results;
                }
                // A matching constructed entry is returned whole. Its children are not searched
                // for further matches.
                if (ArrayUtils.contains(tags, entry.tag)) {
                    results.add(entry);
                } else if (entry.tag.isConstructed()) {
                    results.addAll(findAllTags(entry.value, tags));
                }
            }

        } catch (IOException e) {
            // Log error when the TLV data cannot be read
            log.debug(e.getMessage());
        } finally {
            IOUtils.closeQuietly(reader);
        }

        return results;
    }

    /**
     * Builds the tag for the given tag number, falling back to an unknown binary tag.
     *
     * @param value the tag number
     * @return the known tag, or a new unknown tag
     */
    public static EmvTag encodeTag(final int value) {
        // Big-endian bytes of the tag number, leading zero bytes left out
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This is the number of bytes needed for the tag number, e.g. 0x9F02 gives (int)1.99 + 1 =
        // 2 bytes, 9F 02. The value must be positive: 0 gives an empty tag.
        int byteCount = (int) (Math.log(value) / Math.log(256.0)) + 1;
        for (int i = 0; i < byteCount; i++) {
            int shift = (byteCount - i - 1) * 8;
            out.write((0xFF << shift & value) >> shift);
        }
        byte[] tagVal = out.toByteArray();

        // Carry the class and constructed bits of the highest non-zero byte into the first byte
        int highest = 3;
        while (highest >= 0 && (0xFF << highest * 8 & value) == 0) {
            highest--;
        }
        int highShift = highest * 8;
        int highByte = (0xFF << highShift & value) >> highShift;
        int tagClass = highByte & 0xC0;
        if (tagClass == 0x40) {
            tagVal[0] |= 0x40;
        } else if (tagClass == 0x80) {
            tagVal[0] |= 0x80;
        } else if (tagClass == 0xC0) {
            tagVal[0] |= 0xC0;
        }
        if ((highByte & 0x20) != 0) {
            tagVal[0] |= 0x20;
        }

        // Tags missing from the known table still produce a usable tag, so parsing continues past
        // unknown tags.
        EmvTag tag = EmvTags.TAGS.get(new TagKey(tagVal));
        return tag == null ? new BinaryTag(tagVal, DataFormat.BINARY, "[UNKNOWN TAG]", "") : tag;
    }

    /**
     * Returns the value of the first entry found with one of the specified tags.
     *
     * @param data      the binary data to search
     * @param searchTag the tags to search
     * @return the search result
     */
    public static byte[] findTagValue(final byte[] data,
                                      final EmvTag... searchTag) {
        // Null data returns null instead of throwing.
        if (data != null) {
            TLVInputStream reader = new TLVInputStream(new ByteArrayInputStream(data));
            try {
                while (reader.available() > 0) {
                    TlvEntry entry = readTlvEntry(reader);
                    if (entry == null) {
                        return null;
                    }
                    // The search is depth-first in stream order. A match nested in an earlier
                    // constructed entry wins over a later top-level match.
                    if (ArrayUtils.contains(searchTag, entry.tag)) {
                        return entry.value;
                    } else {

                        if (entry.tag.isConstructed()) {
                            byte[] val = findTagValue(entry.value, searchTag);
                            if (val != null) {
                                return val;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Log error when the TLV data cannot be read
                log.debug(e.getMessage());
            } finally {
                IOUtils.closeQuietly(reader);
            }
        }
        return null;
    }

    /**
     * Reads the tag and length headers from the given TLV data.
     *
     * @param data the binary TLV data
     * @return a List containing the tag and length of every element in the given data
     * @throws DataLengthException if given data fails validation and is certainly wrong.
     */
    public static List<TlvHeader> parseTlvHeaders(final byte[] data)
            throws DataLengthException {
        List<TlvHeader> elements = new ArrayList<>();
        if (data != null) {
            TLVInputStream tlvIn = new TLVInputStream(new ByteArrayInputStream(data));
            try {
                // Reading bytes in TLV format
                while (tlvIn.available() > 0) {
                    // Fewer than two trailing bytes throws, discarding the headers already read.
                    // An IOException instead returns the partial list.
                    if (tlvIn.available() < 2) {
                        throw new DataLengthException(
                                "Data length < 2 : " + tlvIn.available());
                    }
                    EmvTag tag = encodeTag(tlvIn.readTag());
                    int length = tlvIn.readLength();
                    TlvHeader element = new TlvHeader(tag, length);
                    elements.add(element);
                }
            } catch (IOException e) {
                // Log error when the TLV data cannot be read
                log.debug(e.getMessage());
            } finally {
                IOUtils.closeQuietly(tlvIn);
            }
        }
        return elements;
    }

    /**
     * Reads one entry from the stream and closes the stream afterwards.
     *
     * @param reader the TLV stream
     * @return the entry, or null if it cannot be read completely
     */
    public static TlvEntry readTlvEntry(final TLVInputStream reader) {
        TlvEntry entry = null;
        try {
            // At least three bytes must remain, so a final two-byte entry is not read and ends the
            // caller's loop.
            if (reader.available() > 2) {
                EmvTag tag = encodeTag(reader.readTag());
                int length = reader.readLength();
                // A declared length longer than the remaining data yields null rather than a short
                // value.
                if (reader.available() >= length) {
                    entry = new TlvEntry(tag, length, TLVUtil.getLengthAsBytes(length), reader.readValue());
                }
            }
        } catch (EOFException e) {
            log.debug(e.getMessage());
        } catch (IOException e) {
            log.debug(e.getMessage());
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return entry;
    }

}
