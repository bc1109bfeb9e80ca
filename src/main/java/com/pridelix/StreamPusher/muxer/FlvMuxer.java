/*
 * Writes an FLV file from encoded AAC audio and H.264 video frames. Encoder frames arrive through
 * enqueuePacket, are copied into pooled AudioTag or VideoTag buffers, and are queued. pump later
 * drains both queues, wraps each payload in an FLV tag with its header and trailing previous-tag
 * size, and appends it to the file. onStart writes the file header, a metadata tag and the codec
 * sequence headers; stopMuxer rewrites the metadata at the same offset and closes the file. Audio
 * is held back until the first video key frame is pumped, then trimmed to line up with it.
 */
package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.Muxer;
import com.pridelix.StreamPusher.output.amf.AmfEcmaArray;
import com.pridelix.StreamPusher.output.amf.AmfString;
import com.pridelix.StreamPusher.pool.Frame;
import com.pridelix.StreamPusher.pool.FrameBuffer;
import com.pridelix.StreamPusher.pool.PoolArena;
import com.pridelix.StreamPusher.utils.ALog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class FlvMuxer extends Muxer{
	
	private static final String TAG = "FlvMuxer";
	private RandomAccessFile file;
	/**
	 * Sum of every length passed to writeToFile, including headers and metadata rewrites; reported
	 * as filesize and compared against bufferSize to decide whether the file is kept.
	 */
	private int bytesWritten;
	/**
	 * Seconds, taken from the timestamp of the most recently pumped tag divided by 1000.
	 */
	private double duration;
	private double videoDataRate;
	/**
	 * Counts video tags flushed to the file; feeds the frame rate and data rate in the metadata.
	 */
	private double frameCount;
	/**
	 * File offset of the metadata tag, right after the 9-byte header and the first 4-byte
	 * previous-tag size, so the rewrite in stopMuxer lands on the same bytes.
	 */
	private double dataStartOffset;
	/**
	 * Static, so shared by every FlvMuxer; tags are looked up by rounded capacity, handed back by
	 * release, and both pools are cleared by stopMuxer.
	 */
	static PoolArena audioPool = new PoolArena(60), videoPool = new PoolArena(60);
	
	/**
	 * Hold tags between enqueuePacket on the encoder side and pump; created as concurrent queues
	 * in the constructor and set to null in stopMuxer.
	 */
	Queue audioQueue,videoQueue;
	
	/**
	 * Buffer laid out as one complete audio tag: an 11-byte tag header, a 2-byte AAC audio header,
	 * the payload from offset 13, then the 4-byte previous-tag size.
	 */
	final class AudioTag extends FrameBuffer
	{
		private FlvMuxer muxer;
		public int aacPacketType, timestamp;
		
		private AudioTag(int capacity)
		{
			super(capacity);
			muxer = FlvMuxer.this;
		}
		
		@Override
		public final void release() {
			reset();
			audioPool.recycle(capacity(), this);
		}

		public final void copyFrom(byte[] data, int offset, int length)
		{
			// Payload goes to offset 13, leaving room for the headers that pump fills in later.
			System.arraycopy(data, 0, data(), 13, length);
			setLength(length + 13);
		}

		public final void writeTagHeader(int timestamp)
		{
			// Length here is 11 + 2 + payload, so length()-11 is the tag body size; a 200-byte AAC
			// frame gives 213 and a body size of 202.
			FlvMuxer.writeTagHeader(data(), length()-11, 8, timestamp);
		}
		
		public final void writeAudioTagHeader()
		{
			boolean stereo = muxer.audioEncoder.channelCount == 2;
			byte soundType = (byte)((stereo?1:0) & 0x01);
			byte soundSize = (1 & 0x01);
			// Rate code 3 is used for any sample rate other than 22050 and 11025.
			int soundRate = 3;
			if (muxer.audioEncoder.sampleRate == 22050)
				soundRate = 2;
			else if (muxer.audioEncoder.sampleRate == 11025)
				soundRate = 1;
			byte soundFormat = 10;

			// Packs format, rate code, size and channel bits; stereo with rate code 3 gives 0xAF.
			// Byte 12 is set to 1, the AAC raw-frame packet type.
			byte audioTagHeader = (byte)((soundFormat << 4) | (soundRate << 2 & 0x0C) | (soundSize << 1) | soundType);
			data()[11] = audioTagHeader;
			data()[12] = 1;
		}
		
		public final void writeFrameLength()
		{
			// Appends the total tag length as the previous-tag size, so the 213-byte tag above
			// ends at 217 bytes, the size asked for in enqueuePacket.
			FlvMuxer.writeBigEndianInt(data(), length(), length());
			setLength(length()+4);
		}
		public final void flushToFile()
		{
			try {
				// Appends at the current file length.
				muxer.writeToFile(data(), 0, length(),muxer.fileEnd());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Holds one Annex B access unit as received; the FLV tag is built in a separate outBuffer
	 * because the 4-byte length prefixes and 16-byte header change the size.
	 */
	final class VideoTag extends FrameBuffer
	{
		private FlvMuxer muxer;
		public int timestamp;
		public int avcPacketType = 1;
		private int frameType = 2;//default interframe
		private FrameBuffer outBuffer;
		private VideoTag(int size){
			 super(size);
			muxer = FlvMuxer.this;
		}
		
		// returns the offset past a start code found at start (after leading zeros), or -1
		private int findStartCode(final int start, final int end)
		{
			int offset = -1;
			// The scan continues only while zero bytes sit at i and i+1; the result is relative to
			// start, so 00 00 00 01 at start gives 4 and 00 00 01 gives 3.
			for (int i = start; i < end - 3 && data()[i] == 0 && data()[i + 1] == 0; ++i)
			{
				if (data()[i+2] == 1)
				{
					offset = i + 3 - start;
					break;
				}
			}
			return offset;
		}
		
		@Override
		public final void release()
		{
			reset();
			videoPool.recycle(capacity(), this);
			// outBuffer comes from allocateOutput, so a tag must have passed through it before
			// release.
			outBuffer.release();
		}
		
		public final void copyFrom(byte[] data, int offset, int length)
		{
			System.arraycopy(data, 0, data(), 0, length);
			setLength(length);
		}
		public final void writeTagHeader(int timestamp)
		{
			// outBuffer length here is 16 plus the NAL data, so the size excludes only the 11-byte
			// tag header.
			FlvMuxer.writeTagHeader(outBuffer.data(), outBuffer.length()-11, 9, timestamp);
		}
		
		/**
		 * Walks the NAL units the same way as convertNalUnits, only to size outBuffer: 16 header
		 * bytes, 4 length bytes plus data per NAL, and 4 for the previous-tag size. One 100-byte
		 * NAL gives 16 + 104 + 4 = 124.
		 */
		public final void allocateOutput(){
			int srcPos = 0;
			final int limit = length();
			final int prefix = 4, tagHead = 11, tagTail = 4, metaHead = 5;
			final int head = tagHead + metaHead, tail = tagTail;

			int sumBytes = 0;
			while (srcPos < limit) {
				int nalStart = findStartCode(srcPos, limit);
				// Each NAL must begin with a start code right at srcPos; otherwise findStartCode
				// returns -1 and the frame is rejected.
				if (nalStart < 3) {
					throw new IllegalArgumentException(String.format(
							"annexb not match for %dB, pos=%d", limit, srcPos));
				}

				int nalLength = 0;
				nalStart += srcPos;
				srcPos = nalStart;
				// A NAL ends where the next start code begins, including the leading zero of a
				// 4-byte code, or at the end of the data.
				while (srcPos < limit && findStartCode(srcPos, limit) == -1) {
					++srcPos;
					++nalLength;
				}

				sumBytes += prefix + nalLength;
			}

			outBuffer = FrameBuffer.allocate(head + sumBytes + tail);
		}
		
		public final void convertNalUnits(){
			final int limit = length();
			int destPos = 16;
			// Bytes 0-15 are left for the tag header and the 5-byte AVC header written afterwards.
			outBuffer.setLength(destPos);//head fill nothing
			int srcPos = 0;
			
			while (srcPos < limit)
			{
				int nalStart = findStartCode(srcPos, limit);
				if (nalStart < 3)
				{
					throw new IllegalArgumentException(String.format("annexb not match for %dB, pos=%d", limit, srcPos));
				}

				int nalLength = 0;
				nalStart += srcPos;

				srcPos = nalStart;
				while (srcPos < limit && findStartCode(srcPos, limit) == -1)
				{
					++srcPos;
					++nalLength;
				}

				destPos = outBuffer.length();
				
				// Replaces each start code with a 4-byte big-endian length, matching
				// lengthSizeMinusOne 3 in the sequence header from onStart.
				outBuffer.data()[destPos] = (byte)(nalLength >> 24);
				outBuffer.data()[destPos + 1] = (byte)(nalLength >>> 16);
				outBuffer.data()[destPos + 2] = (byte)(nalLength >>> 8);
				outBuffer.data()[destPos + 3] = (byte)nalLength;
				
				outBuffer.setLength(destPos+4);
				System.arraycopy(data(), nalStart, outBuffer.data(), outBuffer.length(), nalLength);
				outBuffer.setLength(outBuffer.length() + nalLength);
			}
		}
		
		public final void writeAvcHeader(){
			// Codec id 7 is AVC. A tag whose first NAL unit is IDR is marked as a key frame, and
			// any other tag as an inter frame.
			int  frameAndCodec = ((data()[findStartCode(0, length())] & 0x1F) == 5 ? 1 : frameType) << 4 | 7;//frame type and AVC codec id
			outBuffer.data()[11] = (byte)frameAndCodec;
			// Packet type 1 marks NAL unit data; the composition time offset is always zero here.
			outBuffer.data()[12] = (byte)avcPacketType;
			outBuffer.data()[13] = (byte) 0;//cts0
			outBuffer.data()[14] = (byte) 0;//cts1
			outBuffer.data()[15] = (byte) 0;//cts2
		}
		
		public final void writeFrameLength()
		{
			// Continuing the 100-byte NAL example, length 120 is written at offset 120 and the
			// buffer grows to 124.
			FlvMuxer.writeBigEndianInt(outBuffer.data(), outBuffer.length(), outBuffer.length());
			outBuffer.setLength(outBuffer.length()+4);
		}

		public final void flushToFile(){
				// Counted once per flushed video tag.
				muxer.frameCount += 1;
				
				try {
					muxer.writeToFile(outBuffer.data(), 0, outBuffer.length(),muxer.fileEnd());
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Called for each encoder frame; frames of a stream that is not ready are dropped. A tag comes
	 * from the static pool when a free one of the rounded capacity exists; otherwise a new one is
	 * made.
	 */
	final void enqueuePacket(Frame frame, boolean isAudio)
	{
		if (isAudio && isAudioReady())
		{
			// Audio payload plus 13 header bytes plus 4 trailing bytes, so the whole tag is built
			// in place.
			final int size = frame.length() + 13 + 4;
			PoolArena pool = audioPool;
			int capacity = PoolArena.roundCapacity(size);
			AudioTag tag = (AudioTag)pool.obtain(capacity);
			if (tag == null)
			{
				tag = new AudioTag(capacity);
			}
			//muxing for aac raw
			tag.aacPacketType = 1;
			tag.timestamp = (int) frame.timestamp;
			tag.copyFrom(frame.data(), 0, frame.length());
			
			audioQueue.add(tag);
			
		}
		else if (!isAudio && isVideoReady())
		{
			// Only the Annex B data is stored here; the FLV tag is built later in outBuffer.
			final int size = frame.length();
			PoolArena pool = videoPool;
			int capacity = PoolArena.roundCapacity(size);
			VideoTag tag = (VideoTag)pool.obtain(capacity);
			if (tag == null)
			{
				tag = new VideoTag(capacity);
			}
			
			//muxing for avcc
			tag.avcPacketType = 1;
			tag.timestamp = (int) frame.timestamp;
			tag.copyFrom(frame.data(), 0, frame.length());
			
			videoQueue.add(tag);
		}
	}
	
	/**
	 * Builds an onMetaData script tag (type 18) from an AMF string and an ECMA array and writes it
	 * at metaContentSize, not at the file end, so the call in stopMuxer overwrites the one from
	 * onStart.
	 */
	private void writeMetaData(double duration, int videoWidth, int videoHeight, double videoDataRate, double frameRate,
		double audioSampleRate, double sampleSize, boolean stereo, double fileSize, long metaContentSize){
		
		AmfEcmaArray meta = new AmfEcmaArray();

		meta.put("duration", duration);
		meta.put("width", videoWidth);
		meta.put("height", videoHeight);
		meta.put("videodatarate", videoDataRate);
		meta.put("framerate", frameRate);
		meta.put("videocodecid", 7);
		meta.put("audiosamplerate",audioSampleRate);
		meta.put("audiosamplesize", sampleSize);// bytes
		meta.put("stereo", stereo);
		meta.put("filesize", fileSize);// bytes

		ByteArrayOutputStream tmpArray = new ByteArrayOutputStream(1+meta.type());
		try {
			meta.write(tmpArray);
		} catch (IOException e) {
			e.printStackTrace();
		}

		AmfString onMetaData = new AmfString("onMetaData");
		ByteArrayOutputStream dataStart = new ByteArrayOutputStream(1+onMetaData.type());
		try {
			onMetaData.write(dataStart);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Tag header, both AMF encodings, and 4 bytes for the previous-tag size.
		final int size = 11 + dataStart.size() + tmpArray.size() + 4;
		ByteBuffer buffer = ByteBuffer.allocate(size);
		((Buffer) buffer).position(11);
		buffer.put(dataStart.toByteArray()); 
		buffer.put(tmpArray.toByteArray()); 

		writeTagHeader(buffer.array(), buffer.position()-11, 18, 0);//SCRIPT
		// Position is now 11 plus the body, which is the value stored.
		writeBigEndianInt(buffer.array(), buffer.position(), buffer.position());//fill pretagsize
		writeToFile(buffer.array(), 0, buffer.capacity(),metaContentSize);
	}
	
	/**
	 * Stores value most-significant byte first in offset through offset+3.
	 */
	private static void writeBigEndianInt(byte[] buffer, int offset, int value)
	{
		buffer[offset] = (byte) (value >> 24);
		buffer[offset + 1] = (byte) (value >>> 16);
		buffer[offset + 2] = (byte) (value >>> 8);
		buffer[offset + 3] = (byte) value;
	}
	
	/**
	 * Fills the 11-byte FLV tag header at index 0: type, 24-bit body size, the lower 24 timestamp
	 * bits, the top byte as the extension, and a zero stream id. Buffers shorter than 11 bytes are
	 * left untouched.
	 */
	private static void writeTagHeader(byte[] buffer, int size, int type, int timestamp)
	{
		if (buffer.length >= 11)
		{
			buffer[0] = (byte)type;
			buffer[1] = (byte)((size >> 16) & 0xFF);
			buffer[2] = (byte)((size >> 8) & 0xFF);
			buffer[3] = (byte)(size & 0xFF);
			
			buffer[4] = (byte)((timestamp >> 16) & 0xFF);
			buffer[5] = (byte)((timestamp >> 8) & 0xFF);
			buffer[6] = (byte)(timestamp & 0xFF);
			buffer[7] = (byte)(timestamp >> 24); // timestamp extended

			buffer[8] = 0;
			buffer[9] = 0;
			buffer[10] = 0;
		}
	}
	
	/**
	 * Current file length, used as the append position; 0 when no file is open.
	 */
	private long fileEnd() throws IOException
	{
		return file == null ? 0 : file.length();
	}
	
	/**
	 * Seeks before every write because the metadata rewrite targets an earlier offset; does
	 * nothing when the file could not be opened.
	 */
	private void writeToFile(byte[] buffer, int start, int lenght,long startIndex)
	{
		if(file != null)
		{
			try {
				bytesWritten += lenght;
				file.seek(startIndex);
				file.write(buffer,start,lenght);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes, in order, the 9-byte FLV header with a zero previous-tag size, the metadata tag at
	 * offset 13, an AAC sequence header and an AVC sequence header.
	 */
	@Override
	protected final void onStart() {
		final int flvHead = 9,pretagsize = 4;
		ByteBuffer flvHeader = ByteBuffer.allocate(flvHead+pretagsize);
		flvHeader.put((byte)'F');//flv
		flvHeader.put((byte)'L');
		flvHeader.put((byte)'V');
		flvHeader.put((byte)1);//version 1
		byte flags = 0;
		// Flag bit 4 means audio and bit 1 means video, hence 1, 4 or 5; with neither ready the
		// byte stays 0.
		if (isVideoReady() && !isAudioReady())
			flags = 1;//video only
		else if (!isVideoReady() && isAudioReady())
			flags = 4;//audio only
		else if (isVideoReady() && isAudioReady())
			flags = 5;//audio and video
		flvHeader.put(flags);
		flvHeader.putInt(flvHead);//header size
		writeBigEndianInt(flvHeader.array(), 9, 0);//fill pretagsize
		
		dataStartOffset = flvHead + pretagsize;
		
		try {
			writeToFile(flvHeader.array(), 0, flvHeader.capacity(),fileEnd());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		videoDataRate = frameCount * videoEncoder.width * videoEncoder.height * 2 / 3;
		writeMetaData(duration,videoEncoder.width,videoEncoder.height,videoDataRate/duration,frameCount/duration,
								audioEncoder.sampleRate,2,audioEncoder.channelCount == 2,bytesWritten,(long)dataStartOffset);
		
		if (isAudioReady())
		{
			int sampleRate = audioEncoder.sampleRate;
			int channels = audioEncoder.channelCount;
			
			byte[] body = new byte[2 + 2];
			
			//AudioSpecificConfig: AAC LC object type, sampling frequency index, channel configuration
			int sampleFreq = 4;
			// AAC sampling-frequency indices: 4 for 44100, 7 for 22050, 10 for 11025; any other
			// rate uses 4.
			if (sampleRate == 22050)
				sampleFreq = 7;
			else if (sampleRate == 11025)
				sampleFreq = 10;
			// AudioSpecificConfig packs 5 bits of object type 2, 4 bits of frequency index and 4
			// of channel count; 44100 stereo gives 0x12 0x10.
			body[2] = (byte)(sampleFreq >> 1 & 0x07 | 0x10);
			body[3] = (byte)(((channels == 2 ? 2 : 1) << 3 & 0x78) | (sampleFreq << 7 & 0x80));
			
			//audio tag header followed by the AAC sequence header packet type
			int soundType = channels == 2 ? 1 : 0;
			int soundRate = 3;
			if (sampleRate == 22050)
				soundRate = 2;
			else if (sampleRate == 11025)
				soundRate = 1;
			// Same layout as AudioTag.writeAudioTagHeader with the 16-bit sample size bit set;
			// packet type 0 marks the sequence header instead of raw data.
			body[0] = (byte)(0xA0 | (soundRate << 2 & 0x0C) | (soundType & 0x01) | 2);
			body[1] = 0;
			
			ByteBuffer bodyBuffer = ByteBuffer.allocate(body.length + 11 + pretagsize);
			((Buffer) bodyBuffer).position(11);
			bodyBuffer.put(body);
			writeTagHeader(bodyBuffer.array(), bodyBuffer.position()-11, 8, 0);//AUDIO
			writeBigEndianInt(bodyBuffer.array(), bodyBuffer.position(), bodyBuffer.position());//fill pretagsize
			try {
				writeToFile(bodyBuffer.array(), 0, bodyBuffer.capacity(),fileEnd());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (isVideoReady())
		{
			byte[] sps = videoEncoder.sps;
			byte[] pps = videoEncoder.pps;

			//AVC decoder configuration record built from the encoder's sps and pps
			final int fixedHead = 5, flvPacketType = 0;
			final int paramHeader = 3;
			ByteBuffer configurationRecordBuffer = ByteBuffer.allocate(5);
			byte configurationVersion = 1;
			// Profile, compatibility and level are read from sps bytes 1-3, so sps must hold at
			// least 4 bytes.
			byte avcProfileIndication = sps[1];
			byte profileCompatibility = sps[2];
			byte avcLevelIndication = sps[3];
			// 3 means 4-byte NAL lengths, the prefix size written by convertNalUnits.
			byte nalLen = 0x3;

			configurationRecordBuffer.put(configurationVersion);
			configurationRecordBuffer.put(avcProfileIndication);
			configurationRecordBuffer.put(profileCompatibility);
			configurationRecordBuffer.put(avcLevelIndication);
			configurationRecordBuffer.put((byte)nalLen);//lengthSizeMinusOne
			((Buffer) configurationRecordBuffer).rewind();

			ByteBuffer spsBuffer = ByteBuffer.allocate(paramHeader);
			byte spsCount = 0x1;
			spsBuffer.put((byte)spsCount);
			spsBuffer.putShort((short)sps.length);
			((Buffer) spsBuffer).rewind();
			ByteBuffer spsData = ByteBuffer.allocate(sps.length);
			spsData.put(sps);
			((Buffer) spsData).rewind();

			ByteBuffer ppsBuffer = ByteBuffer.allocate(paramHeader);
			byte ppsCount = 0x1;
			ppsBuffer.put((byte)ppsCount);
			ppsBuffer.putShort((short)pps.length);
			((Buffer) ppsBuffer).rewind();
			ByteBuffer ppsData = ByteBuffer.allocate(pps.length);
			ppsData.put(pps);
			((Buffer) ppsData).rewind();

			// Five bytes of AVC video header, the 5-byte record start, and 3 plus the length for
			// each parameter set.
			final int totalSize = configurationRecordBuffer.capacity() + fixedHead + spsBuffer.capacity()
					+ spsData.capacity() + ppsBuffer.capacity() + ppsData.capacity();
			ByteBuffer buffer = ByteBuffer.allocate(totalSize);
			// Key frame with codec id 7 (0x17), then packet type 0 for the sequence header.
			byte frameAndCodec = (byte)((1 & 0xF) << 4 | (7 & 0xF));//The body of the AVCVIDEODATA 
			buffer.put(frameAndCodec);
			buffer.put((byte)flvPacketType);
			buffer.put((byte) 0);//cts0
			buffer.put((byte) 0);//cts1
			buffer.put((byte) 0);//cts2

			buffer.put(configurationRecordBuffer.array());
			buffer.put(spsBuffer.array());
			buffer.put(spsData.array());
			buffer.put(ppsBuffer.array());
			buffer.put(ppsData.array());
			((Buffer) buffer).rewind();

			ByteBuffer bufferTmp = ByteBuffer.allocate(totalSize + 11 + pretagsize);
			((Buffer) bufferTmp).position(11);
			bufferTmp.put(buffer);
			writeTagHeader(bufferTmp.array(), bufferTmp.position()-11, 9, 0);//VIDEO
			writeBigEndianInt(bufferTmp.array(), bufferTmp.position(), bufferTmp.position());//fill pretagsize
			
			try {
				writeToFile(bufferTmp.array(), 0, bufferTmp.capacity(),fileEnd());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected final void onStop(){
		// Routes encoded frames from each ready source into enqueuePacket through a
		// PacketForwarder; startMuxer calls this before the base start.
		outputListener = new PacketForwarder(this);
		if (isAudioReady())
			audioSource.setInputListener(outputListener);
		if (isVideoReady())
			videoSource.setInputListener(outputListener);
	}
	
	/**
	 * Drains the queues in rounds of one audio and one video tag. Audio flows only once
	 * audioStarted is set, which happens when the first video key frame is handled.
	 */
	@Override
	protected final void pump() {
		//pump data to file
		final int timeBase = 1000;
		
		while((audioQueue.size()>0 && audioStarted) || videoQueue.size()>0)
		{
			if(audioQueue.size()>0 && audioStarted){
				AudioTag audiotag = (AudioTag)audioQueue.poll();
				// Floating-point division, so duration keeps fractions of a second.
				duration = audiotag.timestamp / (double)timeBase;
				
				audiotag.writeAudioTagHeader();
				// The tag timestamp comes from the muxer clock in milliseconds, not from the frame
				// timestamp, which only drives duration.
				audiotag.writeTagHeader((int)(elapsedMicros()/timeBase));
				audiotag.writeFrameLength();
				audiotag.flushToFile();
				audiotag.release();
			}
			
			if(videoQueue.size()>0){
				
				VideoTag videotag = (VideoTag)videoQueue.poll();
				final int throldthValue = 50;

				if(audioStarted == false){
					// Reads the NAL type right after a 4-byte start code; a non-IDR frame is
					// discarded and pump returns, leaving the rest queued for the next call.
					if((videotag.data()[4]  & 0x1F) != 5 && !audioStarted)//!isIdr should drop if is not idr(keyframe)
					{
						ALog.d(TAG, "drop video frame ...waiting I frame !");
						return;
					}
					
					final int videoTime = videotag.timestamp;
					
					int audioTime = 0;
					// Drops queued audio from the head while it is more than 50 ms from the key
					// frame. With video at 1000 and audio at 900, 940 and 980, the first two are
					// dropped and 980 is kept.
					while(audioQueue.size()>0)
					{
						audioTime = ((AudioTag)(audioQueue.peek())).timestamp;
						int period = Math.abs(audioTime - videoTime);
						if (period > throldthValue)
						{
							AudioTag audiotag = (AudioTag)audioQueue.poll();
							ALog.d(TAG, "drop audio frame ...for sync!");
						}
						
						int dif = Math.abs(audioTime - videoTime);
						if (!(dif > throldthValue && audioQueue.size()>0))
							break;
					}
					
					audioStarted = true;
				}
				
				duration = videotag.timestamp / (double)timeBase;
				
				////////////////////////////////avcc bitstream/////////////////////////////////////////////////////////

				videotag.allocateOutput();
				// allocateOutput must run first to create outBuffer, and the headers are written
				// after conversion sets its length.
				videotag.convertNalUnits();
				videotag.writeAvcHeader();
				
				videotag.writeTagHeader((int)(elapsedMicros()/timeBase));
				videotag.writeFrameLength();
				videotag.flushToFile();
				videotag.release();
			}
		}
		
	}
	
	/**
	 * videoStarted serves as the running flag, so a call while running does nothing; the counters
	 * are reset after the base start.
	 */
	@Override
	public final synchronized void startMuxer()
	{	
		if (!videoStarted)
		{
			onStop();
			super.startMuxer();
			startNanos = 0;
			
			duration = 0;
			videoDataRate = 0;
			frameCount = 0;
			
			videoStarted = true;
		}
	}
	/**
	 * Stops the muxer if it is running, detaches the sources,
	 * rewrites the metadata, closes the file
	 * and calls Muxer.stopMuxer.
	 */
	@Override
	public final synchronized void stopMuxer()
	{
		if (videoStarted)
		{
			if (audioSource != null)//detach
				audioSource.setInputListener(null);
			if (videoSource != null)
				videoSource.setInputListener(null);
			
			// If audio never started, waits in 20 ms steps for pump to drain the video queue, then
			// drops any audio still queued.
			if (!audioStarted && audioQueue.size()>0 )
			{
				if(videoQueue.size()>0){
					while (videoQueue.size()>0)
					{
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {}
					}
					
					if (!audioStarted)
					{
						audioQueue.clear();//drop AudioPacket
						audioStarted = true;
					}
				}else{
					audioQueue.clear();
					audioStarted = true;
				}					
			}
			super.stopMuxer();
			audioStarted = false;
			
			// Rewrites the metadata at dataStartOffset with the final duration, frame count and
			// byte count.
			videoDataRate = frameCount * videoEncoder.width * videoEncoder.height * 2 / 3;
			writeMetaData(duration,videoEncoder.width,videoEncoder.height,videoDataRate/duration,frameCount/duration,
					audioEncoder.sampleRate,2,audioEncoder.channelCount == 2,bytesWritten,(long)dataStartOffset);
			
			if(file != null)
			{
				// A file with fewer bytes written than bufferSize is deleted by name before the
				// handle is closed.
				if(bytesWritten<bufferSize){
					File src = new File(name);
					if(src.exists()){
						src.delete();
					}
				}
				try {
				    file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (audioQueue != null)//clear delayed packets
			{
				audioQueue.clear();
				audioQueue = null;
			}
			if (videoQueue != null)//clear delayed packets
			{
				videoQueue.clear();
				videoQueue = null;
			}
			
			//clear video/audioPools
			if (audioPool != null)
				audioPool.clear();
			if (videoPool != null)
				videoPool.clear();
			
			videoStarted = false;
		}
	}
	
	/**
	 * Creates a muxer writing to the given file name with a .flv extension.
	 *
	 * @param filename File to which muxed video will be saved.
	 */
	public FlvMuxer(String filename){
		// Appends .flv to the given name and truncates any existing file; if opening fails, file
		// stays null and every write is skipped.
		super(filename+".flv");
		try {
		    file = new RandomAccessFile(name, "rw");
		    file.setLength(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		audioQueue = new ConcurrentLinkedQueue();
		videoQueue = new ConcurrentLinkedQueue();
	}
}
