/*
 * Parses an application_information_section from a metadata buffer into a Metadata holding
 * AppInfoTable entries. decode checks the first byte for the section's start code and hands the
 * backing array to parseMetadata, which walks the section with a BitReader. For each entry, it
 * reads an id and a descriptor loop, takes a parameter string from descriptor tag 0x02 and a
 * suffix from tag 0x15, and concatenates them. An entry is kept only when both strings were found,
 * and null is returned when none were kept.
 */
package app.metadata.dvb;

import bits.BitReader;

import androidx.annotation.Nullable;

import decoder.DecoderInputBuffer;
import decoder.MetadataDecoder;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;
import com.google.common.base.Charsets;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class DvbAppInfoDecoder extends MetadataDecoder {

  @Nullable
  private static Metadata parseMetadata(BitReader sectionData) {
    sectionData.skipBits(12);
    int sectionLength = sectionData.readBits(12);
    // Byte position where the entries end; the last 4 bytes of the section are not parsed.
    int sectionEnd = sectionData.getPosition() + sectionLength - 4;
    sectionData.skipBits(44);
    int commonDescriptorsLength = sectionData.readBits(12);
    sectionData.skipBytes(commonDescriptorsLength);
    sectionData.skipBits(16);
    List<AppInfoTable> metadata = new ArrayList<>();
    // Each entry's descriptors are bounded by descriptorsEnd, a byte position, and the reader is
    // moved there after the inner loop, so any descriptor bytes left unread do not shift the next
    // entry.
    while (sectionData.getPosition() < sectionEnd) {
      String parameter = null;
      String parameterSuffix = null;
      sectionData.skipBits(48);
      int applicationId = sectionData.readBits(8);
      sectionData.skipBits(4);
      int descriptorsLoopLength = sectionData.readBits(12);
      int descriptorsEnd = sectionData.getPosition() + descriptorsLoopLength;
      while (sectionData.getPosition() < descriptorsEnd) {
        int descriptorTag = sectionData.readBits(8);
        int descriptorLength = sectionData.readBits(8);
        int descriptorEnd = sectionData.getPosition() + descriptorLength;
        if (descriptorTag == 0x02) {
          int subDescriptorsLoopLength = sectionData.readBits(16);
          sectionData.skipBits(8);
          // Parameters are read only when subDescriptorsLoopLength is 0x03. parameter is
          // overwritten on each pass, so the last one read is kept.
          if (subDescriptorsLoopLength == 0x03) {
            while (sectionData.getPosition() < descriptorEnd) {
              int parameterLength = sectionData.readBits(8);
              parameter = sectionData.readString(parameterLength, Charsets.a);
              int dataLength = sectionData.readBits(8);
              for (int i = 0; i < dataLength; i++) {
                int dataByte = sectionData.readBits(8);
                // skip each length-prefixed entry, it is not used
                sectionData.skipBytes(dataByte);
              }
            }
          }
        } else if (descriptorTag == 0x15) {
          parameterSuffix = sectionData.readString(descriptorLength, Charsets.a);
        }
        // setPosition takes a bit offset, so the byte end is multiplied by 8. The jump skips any
        // bytes the tag branches above did not read.
        sectionData.setPosition(descriptorEnd * 8);
      }
      sectionData.setPosition(descriptorsEnd * 8);
      // parameter and parameterSuffix are reset for each entry, so a parameter "x" with suffix "y"
      // becomes "xy" for that applicationId.
      if (parameter != null && parameterSuffix != null) {
        metadata.add(new AppInfoTable(applicationId, parameter + parameterSuffix));
      }
    }
    return !metadata.isEmpty() ? new Metadata(metadata) : null;
  }

  @Nullable
  @Override
  protected Metadata decode(DecoderInputBuffer inputBuffer, ByteBuffer buffer) {
    byte startCode = buffer.get();
    if (startCode == (byte) 0x74 /* application_information_section */) {
      // The reader is built on the backing array up to limit, not from the buffer's current
      // position, so the start byte just read is among the first bits that parseMetadata skips.
      return parseMetadata(new BitReader(buffer.array(), buffer.limit()));
    } else {
      return null;
    }
  }
}
