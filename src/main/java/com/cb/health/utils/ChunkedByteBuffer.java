/*
 * Collects appended bytes in a list of 8 KiB arrays and writes them to a file in order. Only the
 * last chunk is partly filled. lastChunkSize counts its used bytes and remainingCapacity stays
 * CHUNK_SIZE minus that, so the two must change together.
 */
package com.cb.health.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ChunkedByteBuffer {
	private static final int CHUNK_SIZE = 8 * 1024;
	private ArrayList buffers = new ArrayList();
	private int lastChunkSize;
	private int remainingCapacity;

	/**
	 * Starts with one empty chunk, so a buffer with nothing appended writes an empty file.
	 */
	public ChunkedByteBuffer() {
		byte[] newChunk = new byte[CHUNK_SIZE];
		buffers.add(newChunk);
		lastChunkSize = 0;
		remainingCapacity = CHUNK_SIZE - lastChunkSize;
	}

	/**
	 * Overwrites the file, writing earlier chunks whole and only the used part of the last one.
	 * I/O errors are printed, not thrown.
	 */
	public void writeToFile(String absoluteFilePath) {
		if (absoluteFilePath != null) {
			File file = new File(absoluteFilePath);
			if (file != null) {
				FileOutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(file);

					for (int i = 0; i < buffers.size(); i++) {
						if (i == buffers.size() - 1) {
							// last chunk, write with lastChunkSize
							outputStream.write((byte[]) buffers.get(i), 0, lastChunkSize);
						} else {
							outputStream.write((byte[]) buffers.get(i), 0, ((byte[]) buffers.get(i)).length);
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public synchronized void append(byte[] data, int start, int size) {
		if (data != null) {
			// A full last chunk gets a fresh successor before any copying.
			if (remainingCapacity == 0) {
				byte[] newChunk = new byte[CHUNK_SIZE];
				buffers.add(newChunk);
				remainingCapacity = CHUNK_SIZE;
				lastChunkSize = 0;
			}
			if (size <= remainingCapacity) {
				System.arraycopy(data, start, buffers.get(buffers.size() - 1), lastChunkSize, size);
				lastChunkSize = lastChunkSize + size;
				remainingCapacity = CHUNK_SIZE - lastChunkSize;
			} else if (size > remainingCapacity) {
				System.arraycopy(data, start, buffers.get(buffers.size() - 1), lastChunkSize, remainingCapacity);
				int newStart = start + remainingCapacity;
				int newSize = size - remainingCapacity;
				remainingCapacity = 0;
				this.append(data, newStart, newSize);
			}
		}
	}
}
