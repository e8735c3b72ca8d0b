/*
 * Parses the header and block structure of a GIF held in a ByteBuffer, filling a GifHeader with
 * screen size, global colour table and one GifFrame per image descriptor, without decoding pixel
 * data. parseHeader2 drives the walk, while readByte, readShort, readBlock, readColorTable and
 * skipBlock each consume bytes from the shared buffer position. When the data runs out, these
 * readers set header.status to 1 instead of throwing. Both buffer and header must be assigned
 * before parsing; once status is non-zero, later steps stop and the partly filled header is
 * returned.
 */
package app.gif;

import android.util.Log;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GifHeaderParser
{
    /**
     * Holds the payload of one data sub-block read by readBlock; a sub-block's size byte is at
     * most 255, so 256 bytes always suffice.
     */
    public final byte[] block = new byte[256];
    public ByteBuffer buffer;
    public GifHeader header;
    /**
     * Size of the last sub-block read by readBlock; the application-extension loop checks it to
     * stop at the zero-length terminator.
     */
    public int frame = 0;

    /**
     * Any non-zero status counts as failure; header must be non-null here.
     */
    public final boolean hasError()
    {
        return this.header.status != 0;
    }

    /**
     * Walks the data from the current buffer position: the 6-byte signature, the logical screen
     * descriptor and optional global table, then blocks until the trailer or an error. If the
     * header already carries an error status, the same object is returned at once.
     */
    public final GifHeader parseHeader2()
    {
        if (this.buffer == null)
            throw new IllegalStateException("You must call setData() before parseHeader()");

        if (this.hasError())
            return this.header;

        // Signature and version are read together, but only the "GIF" prefix is checked, so any
        // version passes.
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++)
            id.append((char)this.readByte());

        if (!id.toString().startsWith("GIF"))
        {
            this.header.status = 1;
        }
        else
        {
            this.header.width = this.readShort();
            this.header.height = this.readShort();

            int packed = this.readByte();
            this.header.hasGlobalColorTable = (packed & 0x80) != 0;
            // The low three bits give the table size as 2^(n+1): bits 0 give 2 entries and bits 7
            // give 256.
            this.header.globalColorTableSize = (int)Math.pow(2.0D, (packed & 7) + 1);

            this.header.backgroundIndex = this.readByte();
            this.readByte(); //pixel aspect ratio
            if (this.header.hasGlobalColorTable && !this.hasError())
            {
                this.header.globalColorTable = this.readColorTable(this.header.globalColorTableSize);
                // backgroundIndex is 0..255 and the table always has 256 slots, so the lookup
                // stays in bounds even when the table holds fewer colours.
                if (!this.hasError())
                    this.header.backgroundColor = this.header.globalColorTable[this.header.backgroundIndex];
            }
        }

        if (!this.hasError())
        {
            boolean done = false;

            do
            {
                while (!done && !this.hasError() && this.header.frameCount <= Integer.MAX_VALUE)
                {
                    // Each top-level block starts with one introducer byte: 33 for an extension,
                    // 44 for an image descriptor and 59 for the trailer. Any other value marks the
                    // data malformed and ends the loop.
                    int code = this.readByte();
                    switch (code)
                    {
                        case 33:
                            code = this.readByte();
                            switch (code)
                            {
                                // A graphic control extension opens a new frame, which the next
                                // image descriptor completes with position and size.
                                case 249:
                                    this.header.currentFrame = new GifFrame();
                                    this.readByte(); //block size
                                    int packed = this.readByte();
                                    // The disposal method sits in bits 2-4; 0 is turned into 1, so
                                    // every frame carries a non-zero disposal value.
                                    this.header.currentFrame.disposalMethod = (packed & 28) >> 2;
                                    if (this.header.currentFrame.disposalMethod == 0)
                                        this.header.currentFrame.disposalMethod = 1;

                                    this.header.currentFrame.transparent = (packed & 1) != 0;
                                    // The delay is in hundredths of a second. Values under 2
                                    // become 10, and the stored result is in milliseconds, so a
                                    // delay of 0 gives 100 ms and 5 gives 50 ms.
                                    int delay = this.readShort();
                                    if (delay < 2)
                                        delay = 10;

                                    this.header.currentFrame.delay = delay * 10;
                                    this.header.currentFrame.transparentIndex = this.readByte(); //transparent color index
                                    this.readByte(); //block terminator
                                    break;
                                case 1:
                                    this.skipBlock();
                                    break;
                                case 254:
                                    this.skipBlock();
                                    break;
                                // An application extension starts with a sub-block holding an
                                // 11-byte identifier. For NETSCAPE2.0 the following sub-blocks are
                                // read one by one; any other application's sub-blocks are skipped
                                // whole.
                                case 255:
                                    this.readBlock();
                                    StringBuilder idBuilder = new StringBuilder();

                                    for (int j = 0; j < 11; ++j)
                                        idBuilder.append((char)this.block[j]);

                                    if (idBuilder.toString().equals("NETSCAPE2.0"))
                                    {
                                        // readBlock stores each size in frame, so this loop ends
                                        // on the zero-length terminator or on a read failure.
                                        do
                                        {
                                            this.readBlock();
                                            if (this.block[0] == 1)
                                            {
                                                // loop count bytes, not used
                                                byte loopLow = this.block[1];
                                                byte loopHigh = this.block[2];
                                            }
                                        }
                                        while (this.frame > 0 && !this.hasError());
                                    }
                                    else
                                    {
                                        this.skipBlock();
                                    }
                                    break;
                                default:
                                    this.skipBlock();
                            }
                            break;
                        case 44:
                            // Reuses the frame opened by a preceding graphic control extension;
                            // without one, a frame with default fields is made.
                            if (this.header.currentFrame == null)
                                this.header.currentFrame = new GifFrame();

                            this.header.currentFrame.x = this.readShort();
                            this.header.currentFrame.y = this.readShort();
                            this.header.currentFrame.width = this.readShort();
                            this.header.currentFrame.height = this.readShort();
                            int packed = this.readByte();
                            boolean lctFlag = (packed & 128) != 0;
                            // Same 2^(n+1) sizing as the global table; a frame without a local
                            // table gets null.
                            int lctSize = (int)Math.pow(2.0D, (packed & 7) + 1);
                            this.header.currentFrame.interlaced = (packed & 64) != 0;
                            if (lctFlag)
                                this.header.currentFrame.localColorTable = this.readColorTable(lctSize);
                            else
                                this.header.currentFrame.localColorTable = null;

                            // Records where the image data begins, at the LZW minimum code size
                            // byte; that byte is then consumed and the data sub-blocks are
                            // skipped.
                            this.header.currentFrame.dataStart = this.buffer.position();
                            this.readByte();
                            this.skipBlock();
                            // A frame is counted and stored only when its data was skipped without
                            // error. Clearing currentFrame makes the next graphic control
                            // extension start a fresh frame.
                            if (!this.hasError())
                            {
                                this.header.frameCount++;
                                this.header.frames.add(this.header.currentFrame);
                                this.header.currentFrame = null;
                            }
                            break;
                        case 59:
                            done = true;
                            break;
                        default:
                            this.header.status = 1;
                    }
                }

                // A negative count can only come from the increment wrapping past
                // Integer.MAX_VALUE, and it is treated as failure.
                if (this.header.frameCount < 0)
                    this.header.status = 1;

                return this.header;
            }
            while (true);
        }
        else
        {
            return this.header;
        }
    }

    /**
     * Returns the next byte as 0..255, so 0xFF gives 255, not -1. On any failure, including an
     * exhausted buffer, it sets status 1 and returns 0, which callers detect through hasError.
     */
    public final int readByte()
    {
        int curByte = 0;

        try
        {
            curByte = this.buffer.get() & 255;
        }
        catch (Exception e)
        {
            header.status = 1;
        }

        return curByte;
    }

    /**
     * Reads two bytes in the buffer's current byte order; on underflow it sets status 1 and
     * returns 0.
     */
    private int readShort()
    {
        try
        {
            return this.buffer.getShort();
        }
        catch (BufferUnderflowException e)
        {
            this.header.status = 1;
            return 0;
        }
    }

    /**
     * Reads one sub-block: a size byte into frame, then that many bytes into block starting at
     * index 0. The first pass of the loop requests the whole remainder, so it is a single bulk
     * get. A size of 0 reads nothing and leaves frame at 0.
     */
    public final void readBlock()
    {
        this.frame = this.readByte();
        int n = 0;
        if (frame > 0)
        {
            try
            {
                int block_size;
                for (; n < frame; n += block_size)
                {
                    block_size = frame - n;
                    this.buffer.get(this.block, n, block_size);
                }
            }
            catch (Exception e)
            {
                Log.isLoggable("GifHeaderParser", 3);

                this.header.status = 1;
            }
        }
    }

    /**
     * Reads ncolors RGB triples and packs each into an opaque ARGB int in a 256-slot table, so
     * unused slots stay 0. On underflow it sets status 1 and returns null.
     */
    public final int[] readColorTable(int ncolors)
    {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];

        try
        {
            this.buffer.get(c);
            tab = new int[256];
            int i = 0;

            for (int j = 0; i < ncolors; ++i)
            {
                int r = c[j++] & 255;
                int g = c[j++] & 255;
                int b = c[j++] & 255;
                // -16777216 is 0xFF000000, full alpha; for r=0x12, g=0x34 and b=0x56 the entry is
                // 0xFF123456.
                tab[i] = (-16777216 | r << 16 | g << 8) | b;
            }
        }
        catch (BufferUnderflowException e)
        {
            Log.isLoggable("GifHeaderParser", 3);

            this.header.status = 1;
        }

        return tab;
    }

    /**
     * Skips a chain of data sub-blocks by reading each size byte and moving past that many bytes,
     * stopping at a zero size. The new position is clamped to the limit. At the end of the buffer
     * readByte fails, sets status 1 and returns 0, which also ends the loop.
     */
    public final void skipBlock()
    {
        int blockSize;

        do
        {
            blockSize = this.readByte();
            int newPosition = Math.min(this.buffer.position() + blockSize, this.buffer.limit());
            ((Buffer) this.buffer).position(newPosition);
        }
        while (blockSize > 0);
    }
}
