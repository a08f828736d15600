/*
 * Encodes outgoing Message2 objects into framed byte packets and decodes frames read from a
 * StreamReader back into Message2 objects. encode calls buildHeader to size the header and sign
 * the message, then transforms the body and lays out the magic, header bytes, key material,
 * signature and body header in one array. decode reads an eight-byte prefix, checks the magic and
 * branches on the command. Command 7 is a full frame with sequence, timestamp, decryption or MAC,
 * decompression and a signature check, while command 1 is a compact frame whose body may be
 * decrypted with a key carried in a compact frame. The static lastSequence is shared by every
 * instance and must strictly rise across decoded full frames, and the instance field key persists
 * between compact frames.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.kit.core.ByteUtil;
import com.igexin.base.core.net.PacketTemplate;
import com.igexin.base.kit.core.TaskExecutor;
import com.igexin.net.sender.StreamReader;
import com.igexin.base.kit.crypto.CryptoUtil;
import com.igexin.log.LogUtil;
import com.igexin.common.codec.ByteCodec;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.push.message.FrameHeader;
import com.igexin.push.message.Message2;
import com.igexin.push.util.SecurityHelper;

import java.io.IOException;
import java.util.Arrays;

public class MessageCodec extends PacketTemplate {
    public static final String EMPTY_TEXT = "";
    /**
     * Highest sequence accepted by full-frame decoding, shared by all instances and never reset
     * here; starting at -1 lets a first frame with sequence 0 or more pass, while -1 or lower is
     * rejected.
     */
    public static int lastSequence = -1;
    /**
     * Key bytes from the last compact frame with encrypt flags 48; it stays set for later compact
     * frames that carry none, and until one arrives decryption uses the executor's default key.
     */
    private byte[] key;

    private MessageCodec(String str) {
        super(str, (byte) 0);
    }

    private static byte readByte(StreamReader streamReader) throws IOException {
        return (byte) readUnsigned(streamReader, 1);
    }

    /**
     * Builds the codec and a PacketConverter constructed with it; the converter is not kept here,
     * so any link between the two is made by its constructor.
     */
    public static PacketTemplate create() {
        MessageCodec messageCodec = new MessageCodec(StringDecoder._se_v1("").intern());
        new PacketConverter(StringDecoder._se_v1("").intern(), messageCodec);
        return messageCodec;
    }

    private static FrameHeader buildHeader(Message2 message2) {
        // Header length starts at 11 fixed bytes (eight-byte prefix, key-length byte, extra-flags
        // byte, signature-length byte) plus the key material and, for a body, the signature; for
        // example 16 key bytes and a 20-byte signature give 11 + 16 + 20 = 47.
        FrameHeader frameHeader = new FrameHeader();
        // Frame magic number
        frameHeader.magic = 1944742139;
        frameHeader.parseFlags(message2.flags);
        // The body flag is 1 only for a positive type, and only then does encode append the body
        // header and body.
        frameHeader.bodyFlag = message2.type > 0 ? 1 : 0;
        // Every encoded frame uses command 7, the full layout that decode parses with sequence and
        // signature checks.
        frameHeader.command = 7;
        frameHeader.headerLength = 11 + 0;
        frameHeader.extraFlags = message2.extraFlags;
        frameHeader.headerLength += SecurityHelper.getKeyMaterial().length;
        // Only a message with a body gets a fresh sequence, a timestamp in seconds and a signature
        // built over the message as passed in, before encode compresses or encrypts the body;
        // decode checks the signature after undoing both, so both sides sign the same plain body.
        if (message2.length > 0) {
            frameHeader.sequence = SecurityHelper.nextSequence();
            frameHeader.timestamp = (int) (System.currentTimeMillis() / 1000);
            frameHeader.signature = SecurityHelper.buildPacket(message2, frameHeader.sequence, frameHeader.timestamp);
            frameHeader.signatureLength = frameHeader.signature.length;
            frameHeader.headerLength += frameHeader.signatureLength;
        } else if (frameHeader.encryptFlags == 0) {
            frameHeader.headerLength += 0;
            frameHeader.signatureLength = 0;
        }
        TaskExecutor.prepare();
        return frameHeader;
    }

    /**
     * Reads the rest of a full (command 7) frame after the eight-byte prefix; decode runs the same
     * steps inline.
     */
    private static Object decodeFrame(StreamReader streamReader, FrameHeader frameHeader) throws Exception {
        int sequence;
        int timestamp;
        byte[] body;
        // Encrypt flags 48 are accepted only on compact frames; a full frame with them yields null
        // before anything past the prefix is read.
        if (frameHeader.encryptFlags == 48) {
            return null;
        }
        // Skips the key-material field the sender writes; each length byte is read unsigned and
        // then cast to a signed byte, so only values 1 to 127 lead to bytes being read.
        byte skipLength = (byte) readUnsigned(streamReader, 1);
        if (skipLength > 0) {
            readBytes(streamReader, skipLength);
        }
        frameHeader.extraFlags = (byte) readUnsigned(streamReader, 1);
        frameHeader.signatureLength = (byte) readUnsigned(streamReader, 1);
        if (frameHeader.signatureLength > 0) {
            frameHeader.signature = readBytes(streamReader, (byte) frameHeader.signatureLength);
        }
        // With body flag 0 no body header follows, and an empty message carrying only the command
        // is returned.
        if (frameHeader.bodyFlag == 0) {
            Message2 message2 = new Message2();
            message2.command = frameHeader.command;
            message2.type = 0;
            return message2;
        }
        // sequence (4), timestamp (4), body length (2), body type (1)
        byte[] bodyHeader = readBytes(streamReader, 11);
        sequence = ByteUtil.getInt(bodyHeader, 0);
        // Reject replayed or out-of-order frames
        if (sequence > lastSequence) {
            lastSequence = sequence;
        } else {
            // This checked exception reaches callers of decode through sneakyThrow; the sequence
            // is stored before the signature check, so with lastSequence 41 a frame with 42 raises
            // it to 42 even if later rejected, and a second 42 or a 40 throws.
            throw new Exception(StringDecoder._se_v1("").intern());
        }
        timestamp = ByteUtil.getInt(bodyHeader, 4);
        short length = ByteUtil.getShort(bodyHeader, 8);
        int bodyType = bodyHeader[10] & 255;
        Message2 message = new Message2();
        message.length = length;
        message.type = (byte) bodyType;
        message.command = frameHeader.command;
        message.encryptFlags = frameHeader.encryptFlags;
        if (length > 0) {
            body = readBytes(streamReader, length);
            byte encryptFlags = frameHeader.encryptFlags;
            // Flag 16 decrypts with a key digested from the four timestamp bytes, matching
            // wrapWithKey in encode; flag 32 is allowed only for ExtendedPacket bodies and
            // replaces the body with the result of computeMac; any other nonzero value yields
            // null.
            if (encryptFlags == (byte) 16) {
                body = SecurityHelper.decryptWithKey(body, SecurityHelper.digest(ByteUtil.intToBytes(timestamp)));
            } else if (encryptFlags == (byte) 32) {
                if (bodyType != ExtendedPacket.TYPE) {
                    return null;
                }
                body = SecurityHelper.computeMac(body, ByteUtil.intToBytes(timestamp));
            } else if (encryptFlags != (byte) 0) {
                return null;
            }
            byte compressFlags = frameHeader.compressFlags;
            // Only the single value Byte.MIN_VALUE, bit 0x80 alone, means compressed; encode
            // compresses when the top two bits of its compress flags are 1 then 0.
            if (compressFlags == Byte.MIN_VALUE) {
                body = ByteUtil.decompress(body);
            } else if (compressFlags != (byte) 0) {
                return null;
            }
            message.setBody(body);
            // The signature is rebuilt from the decoded message with the frame's own sequence and
            // timestamp and must match byte for byte, or the frame is logged and dropped.
            if (!Arrays.equals(frameHeader.signature, SecurityHelper.buildPacket(message, sequence, timestamp))) {
                LogUtil.log(EMPTY_TEXT + StringDecoder._se_v1("").intern());
                return null;
            }
        } else if (length < 0) {
            LogUtil.log(EMPTY_TEXT + StringDecoder._se_v1("").intern());
            return null;
        }
        return message;
    }

    /**
     * Depends on readAll to fill the whole buffer, so each field is taken at exactly its declared
     * size.
     */
    private static byte[] readBytes(StreamReader streamReader, int size) throws IOException {
        byte[] buffer = new byte[size];
        streamReader.readAll(buffer);
        return buffer;
    }

    /**
     * A one-byte read returns 0 to 255, two and four bytes go through ByteUtil, and any other size
     * returns 0 after still consuming those bytes.
     */
    private static int readUnsigned(StreamReader streamReader, int size) throws IOException {
        byte[] bytes = readBytes(streamReader, size);
        if (size == 1) {
            return bytes[0] & 255;
        }
        if (size == 2) {
            return ByteUtil.getShort(bytes, 0);
        }
        return size == 4 ? ByteUtil.getInt(bytes, 0) : 0;
    }

    /**
     * Reads the rest of a compact (command 1) frame: an optional key, then a three-byte body
     * header and the body; decode repeats these steps inline.
     */
    private Object decodeCompact(StreamReader streamReader, FrameHeader frameHeader) throws IOException {
        if (frameHeader.encryptFlags == 48) {
            // With encrypt flags 48 a key-length byte and key follow; a length byte of 0 keeps the
            // key stored earlier.
            byte keyLength = (byte) readUnsigned(streamReader, 1);
            if (keyLength > 0) {
                this.key = readBytes(streamReader, keyLength);
            }
        }
        if (frameHeader.bodyFlag == 0) {
            Message2 message2 = new Message2();
            message2.command = frameHeader.command;
            message2.type = 0;
            return message2;
        }
        // body length (2), body type (1)
        byte[] bodyHeader = readBytes(streamReader, 3);
        short length = ByteUtil.getShort(bodyHeader, 0);
        int bodyType = bodyHeader[2] & 255;
        Message2 message = new Message2();
        message.length = length;
        message.type = (byte) bodyType;
        message.command = frameHeader.command;
        // Any body type other than ExtendedPacket.TYPE yields null, checked before the body is
        // read.
        if (bodyType != ExtendedPacket.TYPE) {
            return null;
        }
        if (length > 0) {
            byte[] body = readBytes(streamReader, length);
            if (frameHeader.encryptFlags == 48) {
                // Decrypts with the stored key after ByteCodec.decode, or with the executor's
                // defaultKey when no key has been stored; this path checks no signature.
                body = CryptoUtil.decrypt(body, this.key == null ? TaskExecutor.getInstance().defaultKey : ByteCodec.decode(this.key));
            }
            byte compressFlags = frameHeader.compressFlags;
            if (compressFlags == Byte.MIN_VALUE) {
                body = ByteUtil.decompress(body);
            } else if (compressFlags != (byte) 0) {
                return null;
            }
            message.setBody(body);
        }
        return message;
    }

    private static short readShort(StreamReader streamReader) throws IOException {
        return (short) readUnsigned(streamReader, 2);
    }

    private static int readInt(StreamReader streamReader) throws IOException {
        return readUnsigned(streamReader, 4);
    }

    @Override
    public final Object encode(Object obj) {
        byte[] packet = null;
        if (obj instanceof Message2) {
            Message2 message2 = (Message2) obj;
            FrameHeader buildHeader = buildHeader(message2);
            // Body transforms apply only to typed messages with a body; compression runs before
            // encryption, and decode undoes them in the reverse order.
            if (message2.type > 0 && message2.length > 0) {
                if ((buildHeader.compressFlags & 192) == 128) {
                    message2.setBody(ByteUtil.compress(message2.body));
                }
                byte encryptFlags = buildHeader.encryptFlags;
                // Mode 16 wraps the body with a key digested from the header timestamp unless bit
                // 16 of the extra flags is set, in which case the body goes out unwrapped with
                // mode 16 still in the flags; mode 48 logs and returns null, and mode 32 only logs
                // and leaves the body as is.
                if ((encryptFlags & 48) == 16) {
                    byte[] timeKey = SecurityHelper.digest(ByteUtil.intToBytes(buildHeader.timestamp));
                    if ((buildHeader.extraFlags & 16) != 16) {
                        message2.setBody(SecurityHelper.wrapWithKey(message2.body, timeKey));
                    }
                } else if ((encryptFlags & 48) != 0) {
                    if ((encryptFlags & 48) == 48) {
                        LogUtil.log(EMPTY_TEXT + StringDecoder._se_v1("").intern());
                        return null;
                    }
                    if ((encryptFlags & 48) != 32) {
                        LogUtil.log(EMPTY_TEXT + StringDecoder._se_v1("").intern() + (buildHeader.encryptFlags & 48) + StringDecoder._se_v1("").intern());
                        return null;
                    }
                    LogUtil.log(EMPTY_TEXT + StringDecoder._se_v1("").intern());
                }
            }
            // Size is the header length plus, for typed messages, 11 body-header bytes and the
            // body length; headerLength 47 and a 100-byte body give 158 bytes.
            packet = new byte[buildHeader.headerLength + (message2.type > 0 ? message2.length + 11 : 0)];
            ByteUtil.putInt(1944742139, packet, 0);
            // Header length and command each take one byte, so only their low eight bits reach the
            // wire, and decode reads them back as 0 to 255.
            packet[4] = (byte) buildHeader.headerLength;
            packet[5] = (byte) buildHeader.command;
            // The flags byte is the OR of all flag groups, and the result is also stored back into
            // the header.
            packet[6] = (byte) (buildHeader.flags = buildHeader.flags | buildHeader.compressFlags | buildHeader.encryptFlags | buildHeader.otherFlags);
            packet[7] = (byte) buildHeader.bodyFlag;
            byte[] keyMaterial = SecurityHelper.getKeyMaterial();
            packet[8] = (byte) keyMaterial.length;
            // The offset past the key material is 9 plus the value copyBytes returns; the same
            // return value advances the offset after the signature.
            int offset = ByteUtil.copyBytes(keyMaterial, 0, packet, 9, keyMaterial.length) + 9;
            // The extra-flags byte is likewise the OR of the extra flags and four sub-flags,
            // written back into the header.
            packet[offset] = (byte) (buildHeader.extraFlags = buildHeader.extraFlags | buildHeader.extraFlagFirst | buildHeader.extraFlagSecond | buildHeader.extraFlagThird | buildHeader.extraFlagFourth);
            offset++;
            // The signature-length byte and signature follow only for a message with a body,
            // matching buildHeader; otherwise a single zero length byte keeps the field present.
            if (message2.length > 0) {
                int signatureLength = buildHeader.signatureLength;
                packet[offset] = (byte) signatureLength;
                offset++;
                offset += ByteUtil.copyBytes(buildHeader.signature, 0, packet, offset, signatureLength);
            } else {
                packet[offset] = 0;
                offset++;
            }
            // Sequence, timestamp, two-byte length and type byte form the 11-byte body header that
            // decode reads for command 7.
            if (message2.type > 0) {
                offset += ByteUtil.putInt(buildHeader.sequence, packet, offset);
                offset += ByteUtil.putInt(buildHeader.timestamp, packet, offset);
                offset += ByteUtil.putShort(message2.length, packet, offset);
                packet[offset] = (byte) message2.type;
                offset++;
                int length = message2.length;
                if (length > 0) {
                    ByteUtil.copyBytes(message2.body, 0, packet, offset, length);
                }
            }
        }
        return packet;
    }

    @Override
    public final Object decode(Object obj) throws IOException {
        try {
            StreamReader streamReader;
            // Anything but a StreamReader logs and yields null.
            if (obj instanceof StreamReader) {
                streamReader = (StreamReader) obj;
            } else {
                streamReader = null;
            }
            if (streamReader == null) {
                LogUtil.log(EMPTY_TEXT + StringDecoder._se_v1("").intern());
                return null;
            }
            // magic (4), header length, command, flags, body flag
            byte[] prefix = readBytes(streamReader, 8);
            // A wrong magic yields null after the eight prefix bytes have been consumed.
            if (ByteUtil.getInt(prefix, 0) != 1944742139) {
                return null;
            }
            FrameHeader frameHeader = new FrameHeader();
            frameHeader.headerLength = prefix[4] & 255;
            frameHeader.command = prefix[5] & 255;
            // The compress and encrypt flags tested below come from this call; nothing else in
            // decode sets them.
            frameHeader.parseFlags(prefix[6]);
            frameHeader.bodyFlag = prefix[7] & 255;
            // Command 7 is a full frame and command 1 a compact one; any other command logs and
            // yields null.
            if (frameHeader.command == 7) {
                if (frameHeader.encryptFlags == 48) {
                    return null;
                }
                byte skipLength = (byte) readUnsigned(streamReader, 1);
                if (skipLength > 0) {
                    readBytes(streamReader, skipLength);
                }
                frameHeader.extraFlags = (byte) readUnsigned(streamReader, 1);
                frameHeader.signatureLength = (byte) readUnsigned(streamReader, 1);
                if (frameHeader.signatureLength > 0) {
                    frameHeader.signature = readBytes(streamReader, (byte) frameHeader.signatureLength);
                }
                if (frameHeader.bodyFlag == 0) {
                    Message2 message2 = new Message2();
                    message2.command = frameHeader.command;
                    message2.type = 0;
                    return message2;
                }
                byte[] bodyHeader = readBytes(streamReader, 11);
                int sequence = ByteUtil.getInt(bodyHeader, 0);
                // Reject replayed or out-of-order frames
                if (sequence > lastSequence) {
                    lastSequence = sequence;
                } else {
                    throw new Exception(StringDecoder._se_v1("").intern());
                }
                int timestamp = ByteUtil.getInt(bodyHeader, 4);
                short length = ByteUtil.getShort(bodyHeader, 8);
                int bodyType = bodyHeader[10] & 255;
                Message2 message = new Message2();
                message.length = length;
                message.type = (byte) bodyType;
                message.command = frameHeader.command;
                message.encryptFlags = frameHeader.encryptFlags;
                if (length > 0) {
                    byte[] body = readBytes(streamReader, length);
                    byte encryptFlags = frameHeader.encryptFlags;
                    if (encryptFlags == (byte) 16) {
                        body = SecurityHelper.decryptWithKey(body, SecurityHelper.digest(ByteUtil.intToBytes(timestamp)));
                    } else if (encryptFlags == (byte) 32) {
                        if (bodyType != ExtendedPacket.TYPE) {
                            return null;
                        }
                        body = SecurityHelper.computeMac(body, ByteUtil.intToBytes(timestamp));
                    } else if (encryptFlags != (byte) 0) {
                        return null;
                    }
                    byte compressFlags = frameHeader.compressFlags;
                    if (compressFlags == Byte.MIN_VALUE) {
                        body = ByteUtil.decompress(body);
                    } else if (compressFlags != (byte) 0) {
                        return null;
                    }
                    message.setBody(body);
                    if (!Arrays.equals(frameHeader.signature, SecurityHelper.buildPacket(message, sequence, timestamp))) {
                        LogUtil.log(EMPTY_TEXT + StringDecoder._se_v1("").intern());
                        return null;
                    }
                } else if (length < 0) {
                    LogUtil.log(EMPTY_TEXT + StringDecoder._se_v1("").intern());
                    return null;
                }
                return message;
            } else if (frameHeader.command != 1) {
                LogUtil.log(EMPTY_TEXT + StringDecoder._se_v1("").intern() + frameHeader.command + StringDecoder._se_v1("").intern());
                return null;
            } else {
                if (frameHeader.encryptFlags == 48) {
                    byte keyLength = (byte) readUnsigned(streamReader, 1);
                    if (keyLength > 0) {
                        this.key = readBytes(streamReader, keyLength);
                    }
                }
                if (frameHeader.bodyFlag == 0) {
                    Message2 emptyMessage = new Message2();
                    emptyMessage.command = frameHeader.command;
                    emptyMessage.type = 0;
                    return emptyMessage;
                }
                // Compact frames carry no sequence or timestamp, so they bypass lastSequence and
                // the signature check.
                byte[] bodyHeader = readBytes(streamReader, 3);
                short length = ByteUtil.getShort(bodyHeader, 0);
                int bodyType = bodyHeader[2] & 255;
                Message2 message = new Message2();
                message.length = length;
                message.type = (byte) bodyType;
                message.command = frameHeader.command;
                if (bodyType != ExtendedPacket.TYPE) {
                    return null;
                }
                if (length > 0) {
                    byte[] body = readBytes(streamReader, length);
                    if (frameHeader.encryptFlags == 48) {
                        body = CryptoUtil.decrypt(body, this.key == null ? TaskExecutor.getInstance().defaultKey : ByteCodec.decode(this.key));
                    }
                    byte compressFlags = frameHeader.compressFlags;
                    if (compressFlags == Byte.MIN_VALUE) {
                        body = ByteUtil.decompress(body);
                    } else if (compressFlags != (byte) 0) {
                        return null;
                    }
                    message.setBody(body);
                }
                return message;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only marks this path as ending.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions, such as the replay error, without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable passes through unwrapped.
        throw (T) thrown;
    }
}
