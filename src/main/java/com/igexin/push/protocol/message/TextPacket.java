package com.igexin.push.protocol.message;

import com.igexin.push.message.DataPacket;

/** An upstream text message: a DataPacket carrying a JSON command. */
public class TextPacket extends DataPacket {
}
