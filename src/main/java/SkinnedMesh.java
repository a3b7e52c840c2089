import java.io.IOException;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.VertexArray;

public final class SkinnedMesh extends MeshPart 
{	
	// Skinned vertex positions for the current part and frame.
	public short skinnedVertices[]; 
	// Vertex buffer used for dynamic vertex positions.
	public VertexArray vertexBuffer; 
	// Per-vertex bone weights. 4096 as weight means fully connected to a single bone.
	public short weights[]; 	
	// Array that contains bone indices per vertex.
	public byte boneIndices[];
	// Total number of bones in the skeleton.
	public int boneCount;
	// 16 ints per bone: parent bone index, translation (x, y, z), then a 12-element matrix.
	public int[] skeleton;
	// Contains the bone transformations for the currently rendered frame.
	public int[][]boneTransforms;
	// Number of animation parts.
	public int partCount;
	// Number of animationData entries per frame.
	public int stride;
	// Packed per-frame animation data: root translation followed by compressed bone rotations.
	public short animationData[];
	// Array that indexes parts data start index. partOffsets[i+1]-1 contains the last element for particular part data.
	public int partOffsets[];
	// The part that is currently rendered.
	public int currentPart;
	// The frame in part that is currently rendered.
	public int currentFrame;
	// Per-bone output matrices, allocated when bone outputs are enabled.
	public int[][] boneOutputs = null;
	// 1: store output, 2: multiply by stored output, 4: copy rotation from stored output.
	public byte[] boneFlags;
	// 1 once a bone's transform has been computed for the current frame.
	public byte[] boneComputed = null;
	// Bone matrices reduced to short precision for skinning.
	public short[] boneMatrices = null;
	
	// Cached quantized positions: vertexCache[part][frame].
	public VertexArray[/*part*/][/*frame*/] vertexCache = null;
	// The position bias passed to setPositions() for cached arrays.
	public float bias[] = new float[3];
	
	public float maxRange = 6000.0f; // The estimated max range of given model.
	public float positionScale = 2.0f*maxRange / 255.0f;//Precompute and use multiply instead.
	public float inverseScale = 1.0f/positionScale; // The inverse for the upper.
	
	// Non-zero enables rendering from cached vertex arrays; 1 also builds them in prefetch().
	private int cacheMode = 0;
	// Optional per-part values; a part whose value is 50 or less is not visible.
	public int[] partDepths = null;
	// Scratch buffer for quantized positions. Initialized on demand.
	private byte[] packedScratch = null;
	
	// If true, rigidTransform is applied at render() instead of skinning.
	private boolean rigid = false;
	private Transform rigidTransform = null;
	
	public SkinnedMesh()
	{
		skinnedVertices = null;
		vertexBuffer = null;
		basePositions = null;
		skeleton = null;
		partCount = 0;
		animationData = null;
		currentPart = 0;
		currentFrame = 0;
		boneOutputs = null;
		boneFlags = null;
	}
	
	public final int[] getBoneOutput(int bone)
	{
		// Returns null unless the bone is in range, outputs were allocated and its store bit is
		// set.
		return bone < 0 || boneOutputs == null || bone >= boneOutputs.length || (boneFlags[bone] & 1) == 0 ? null : boneOutputs[bone];
	}
	
	/**
	 * Does nothing unless setRigid was called; it sets the single root transform from the
	 * animation data.
	 */
	public final void applyRigid(int partId, int partFrame)
	{
		if (rigid) 
		{
			int[][] boneTransforms = this.boneTransforms;
			short[] animData = this.animationData;
			int partOffset = partOffsets[partId];
			// Each frame is stride shorts: 3 for root translation, then rotationShorts per bone.
			int partRoot = partOffset + partFrame*stride + 0;
			int partRotation = partOffset + partFrame*stride + 3;
			// The root rotation of bone in sub part.			
            FixedMath.fromCompressedQuaternion(boneTransforms[0], animData, partRotation, MeshPart.rotationShorts);
            // Translations are shifted up by 8 bits so that the >> 8 in skinVertices yields the
            // stored short again.
            FixedMath.setTranslationOnly(boneTransforms[0], (animData[partRoot])<<8, (animData[partRoot+1])<<8, (animData[partRoot+2])<<8);
			rigidTransform = FixedMath.toTransform(boneTransforms[0], rigidTransform, 1.0f);
		}
	}
	
	// Computes the transforms of all bones not yet marked in boneComputed for the given part and frame.
	private void computeBones(int partId, int partFrame)
	{
		int[][] boneTransforms = this.boneTransforms;
		int[] matR = FixedMath.getScratchMatrix();
		short[] animData = this.animationData;
		int partOffset = partOffsets[partId];
		int partRoot = partOffset + partFrame*stride + 0;
		int partRotation = partOffset + partFrame*stride + 3;
		
		// Root bone: rotation and translation come straight from the animation data.
		if (boneComputed[0] != 1)
		{
            FixedMath.fromCompressedQuaternion(boneTransforms[0], animData, partRotation, MeshPart.rotationShorts);
            FixedMath.setTranslationOnly(boneTransforms[0], (animData[partRoot])<<8, (animData[partRoot+1])<<8, (animData[partRoot+2])<<8);
			boneComputed[0] = 1;

			if(boneOutputs != null)
			{
				// Either multiply by the stored output or take its rotation.
				if((boneFlags[0] & 2) != 0) FixedMath.multiply(boneTransforms[0], boneOutputs[0], 0);
				else if((boneFlags[0] & 4) != 0) FixedMath.copyRotation(boneTransforms[0], boneOutputs[0]);
				// Store output if enabled
				if((boneFlags[0] & 1) != 0) System.arraycopy(boneTransforms[0], 0, boneOutputs[0], 0, 12);
			}
		}
		// Child bones are concatenated with their parent's transform.
		for (int bone = 1, skeletonOffset = 16;
				 bone < boneCount;
				 bone++)
		{
			if (boneComputed[bone] != 1) // Skip bones that are already computed.
			{
                FixedMath.fromCompressedQuaternion(matR, animData, partRotation + bone*MeshPart.rotationShorts, MeshPart.rotationShorts);
				// Child translations come from the skeleton; only the root takes translation from
				// the animation.
				FixedMath.setTranslationOnly(matR, skeleton[skeletonOffset + 1], skeleton[skeletonOffset+2], skeleton[skeletonOffset+3]);
				// Reads the parent's transform as it stands, so a parent must have a lower index
				// than its children to be computed first this frame.
				System.arraycopy(boneTransforms[skeleton[skeletonOffset + 0]], 0, boneTransforms[bone], 0, 12);
				// Concatenate child bone matrix with parent matrix.
				FixedMath.multiply(boneTransforms[bone], matR, 0);
				
				if(boneOutputs != null)
				{
					// Either multiply by the stored output or take its rotation.
					if((boneFlags[bone] & 2) != 0) FixedMath.multiply(boneTransforms[bone], boneOutputs[bone], 0);
					else if((boneFlags[bone] & 4) != 0) FixedMath.copyRotation(boneTransforms[bone], boneOutputs[bone]);
					// Store output
					if((boneFlags[bone] & 1) != 0) System.arraycopy(boneTransforms[bone], 0, boneOutputs[bone], 0, 12);
				}
								
				boneComputed[bone] = 1;
			}
		
			skeletonOffset += 16; // Next block.
		}
	}
	
	// Calculates skinnedVertices with the internal skinning algorithm which depends on boneTransforms, weights and boneIndices.
	public final void skinVertices(int partId, int partFrame)
	{
		int[][] boneTransforms = this.boneTransforms;
		int vertexStep = 0;
		
		computeBones(partId, partFrame); // Compute bone orientations based on the part
		
		// Alloc skinning matrix storage on first use.
		if(boneMatrices == null) 
		{
			// Sized to at least boneCount*12 shorts; 20 bones need 240.
			int size = vertexCount * 3;
			if(size < boneCount*12) size = boneCount*12;
			boneMatrices = new short[size];
		}
		
		short[] matrices = boneMatrices;
		
		// Combine each bone transform with its skeleton matrix and keep 12 short values per bone.
		for (int bone = 0, s = 0; bone < boneCount; bone++)
		{	
			// Overwrites each bone transform with transform times skeleton matrix, so
			// boneTransforms no longer hold the pose afterwards. Callers reset boneComputed before
			// the next computeBones.
			FixedMath.multiply(boneTransforms[bone], skeleton, s + 4);
			int step = bone * 12;
			for(int i = 0; i < 12; ++i) matrices[step + i] = (short)(boneTransforms[bone][i] >> 8);
			s += 16;
		}
		
		int step = 0;
		
		short[] vin = this.basePositions;
		short[] vout = this.skinnedVertices;
		byte[] boneIndices = this.boneIndices;
		short[] weights = this.weights;
		for(int i = 0, l = 0;
			i < vertexCount;
			i++, l+=3)
		{
			// Each vertex owns two slots in weights and boneIndices, so vertexStep advances by 2
			// per vertex in both branches.
			step = boneIndices[vertexStep]*12;
			// 4096 is 1.0 in 4.12 fixed point, so the second slot is ignored.
			if (weights[vertexStep] == 4096)
			{
				// Single weight: rotate by the bone matrix and add its translation.
				vout[l] = (short)(((vin[l] *matrices[0 + step]
									+ vin[l+1] *matrices[3 + step]
									+ vin[l+2] *matrices[6 + step])>>8)
									+ matrices[9 + step]);
				vout[l+1] = (short)(((vin[l] *matrices[1 + step]
									+ vin[l+1] *matrices[4 + step]
									+ vin[l+2] *matrices[7 + step])>>8)
									+ matrices[10 + step]);
				vout[l+2] = (short)(((vin[l] *matrices[2 + step]
									+ vin[l+1] *matrices[5 + step]
									+ vin[l+2] *matrices[8 + step])>>8)
									+ matrices[11 + step]);
				
				vertexStep += 2;
			}
			else
			{
				// Vertex influenced by two bones, each scaled by its 4.12 weight.
				short weight = weights[vertexStep++];
				vout[l] = (short)
						((((vin[l] *matrices[0 + step]
						+ vin[l+1] *matrices[3 + step]
						+ vin[l+2] *matrices[6 + step])>>8)
						+ matrices[9 + step])*weight
						>>12);
						
				vout[l+1] = (short)
					((((vin[l] *matrices[1 + step]
					+ vin[l+1] *matrices[4 + step]
					+ vin[l+2] *matrices[7 + step])>>8)
					+ matrices[10 + step])*weight
					>>12);
					
				vout[l+2] = (short)
					((((vin[l] *matrices[2 + step]
					+ vin[l+1] *matrices[5 + step]
					+ vin[l+2] *matrices[8 + step])>>8)
					+ matrices[11 + step])*weight
					>>12);
				
				// Secondary bone influence.
				step = boneIndices[vertexStep]*12;
				weight = weights[vertexStep++];
				// Sums are truncated to short, so results outside the short range wrap.
				vout[l] += (short)
					((((vin[l] *matrices[0 + step]
					+ vin[l+1] *matrices[3 + step]
					+ vin[l+2] *matrices[6 + step])>>8)
					+ matrices[9 + step])*weight
					>>12);				
				
				vout[l+1] += (short)
					((((vin[l] *matrices[1 + step]
					+ vin[l+1] *matrices[4 + step]
					+ vin[l+2] *matrices[7 + step])>>8)
					+ matrices[10 + step])*weight
					>>12);
				
				vout[l+2] += (short)
					((((vin[l] *matrices[2 + step]
					+ vin[l+1] *matrices[5 + step]
					+ vin[l+2] *matrices[8 + step])>>8)
					+ matrices[11 + step])*weight
					>>12);
			}
		}
	}

	public final void clearCache()
	{
		cacheMode = 0;
		packedScratch = null;
		if(vertexCache != null)
		{
			for(int i = 0; i < vertexCache.length; ++i)
			{
				if(vertexCache[i] != null)
				{
					for(int j = 0; j < vertexCache[i].length; ++j)
					{
						vertexCache[i][j] = null;
					}
				}
				vertexCache[i] = null;
			}
			vertexCache = null;
		}
		boneMatrices = null;
		// Dropping the cached arrays first lets the collector reclaim them.
		System.gc();
	}
	

	// Skins the given part frame and stores it as a byte-quantized VertexArray in vertexCache.
	private void buildVertexArray(int partId, int frame)
	{
        // No-op unless the part's frame table exists and this frame is not built yet.
        if(vertexCache[partId] != null && vertexCache[partId][frame] == null)
        {
            // The scratch buffer may have been released by prefetch, so it is recreated here.
            if(packedScratch == null) packedScratch = new byte[this.vertexCount*3];

            // Clears computed flags so skinVertices recomputes every bone for this frame.
            resetComputed();
            skinVertices(partId, frame);

            for (int i = 0; i < this.vertexCount * 3; i += 3)
            {
                // The y shift of 4096 is undone at render by bias[1] = 16, since 4096 / 256 = 16
                // in render units.
                skinnedVertices[i + 0] -= 0;
                skinnedVertices[i + 1] -= 4096;
                skinnedVertices[i + 2] -= 0;
            }

            for (int i = 0; i < this.vertexCount * 3; i++)
            {
                // Quantizes to a byte: value * inverseScale * positionScale is about value / 256
                // after prefetch. Values beyond about ±6000 fall outside the byte range.
                packedScratch[i] = (byte) (skinnedVertices[i] * inverseScale);
                packedScratch[i] = (byte) (skinnedVertices[i] * inverseScale);
            }
            // Construct vertexarray for part, frame.
            vertexCache[partId][frame] = new VertexArray(this.vertexCount,3,1);
            vertexCache[partId][frame].set(0, this.vertexCount, packedScratch);
        }
    }


	// Counts visible parts that still have at least one frame without a cached array.
	public final int countVisibleParts()
	{
		// Without a cache, every part counts as pending, visible or not.
		if(vertexCache == null) return partCount;
		int count = 0;
		for(int i = 0; i < partCount; ++i)
		{
			if(isPartVisible(i))
			{
				if(vertexCache[i] == null) 
				{
				count++;
					continue;
				}
				int partBegin = partOffsets[i + 0];
				int partEnd = partOffsets[i + 1];
				// For example, offsets 0 and 4*stride give 4 frames.
				int frameCount = (partEnd - partBegin)/stride; // Number of frames in part.
				for(int j = 0; j < frameCount; ++j)
				{
					if(vertexCache[i][j] == null)
					{
						count++;
						break;
					}
				}
			}
		}
		return count;
	}
	
	public final void prefetch(int cacheMode, int budget)
	{
		maxRange = 6000.0f;
		positionScale = 2.0f*maxRange / 255.0f;//Precompute and use multiply instead.
		inverseScale = 1.0f/positionScale; // The inverse for the upper.
		// Folds the 1/256 unit into the scale used when rendering cached bytes.
		positionScale *= 0.00390625f;
		bias[0] = 0.00f;
		bias[1] = 16.0f;
		bias[2] = 0.00f;
		
		this.cacheMode = cacheMode;
		// A positive budget stops after that many arrays are built, a negative one after that many parts.
		int initialBudget = budget;

		if(this.cacheMode != 0)
		{
			if(packedScratch == null)
			{
				packedScratch = new byte[this.vertexCount * 3];
			}

			if (vertexCache == null)
			{
				vertexCache = new VertexArray[partCount][];
			}

			for (int i = 0; i < partCount; ++i)
			{
				// Num frames in part from end - start indices
				int frameCount = (this.partOffsets[i + 1] - this.partOffsets[i]) / stride; // Frames of part

				// Invisible parts get no frame table, so renderPart skins them live.
				if (isPartVisible(i) == false)continue;

				if (vertexCache[i] == null)
				{
					vertexCache[i] = new VertexArray[frameCount];
				}

				if (this.cacheMode == 1)
				{
					int built = 0;
					for (int j = 0; j < frameCount; ++j)
					{
						if (vertexCache[i] != null && vertexCache[i][j] == null)
						{
							built++;
							buildVertexArray(i, j);
							// A positive budget counts built arrays. Zero never triggers here, so
							// everything is built. An early return keeps packedScratch and skips
							// the gc.
							if (budget > 0 && --budget == 0) return;
						}
					}
					// A negative budget counts parts in which at least one array was built; parts
					// already fully cached do not count.
					if (budget < 0 && built > 0 && ++budget == 0) return;
				}				
			}			
			
			// The scratch buffer is dropped only after an unlimited build, when every visible
			// frame is cached.
			if(this.cacheMode == 1 && initialBudget == 0) packedScratch = null;
		}
		
		System.gc();
	}
	
	// Marks bones with stored outputs and their ancestors for recomputation, then computes them.
	private void resetAndCompute(int partId, int partFrame)
	{
		// Bones with a stored output and all their ancestors are recomputed. Others are marked
		// done and keep their current transforms.
		for (int bone = 0, step = 0; bone < boneCount; bone++)
		{
			if((boneFlags[bone] & 1) != 0)
			{
				boneComputed[bone] = 0;
				int par;
				int offset = step;
				// Walks up the parent chain until a negative or out-of-range parent index.
				while((par = skeleton[offset+0]) >= 0)
				{
					if(par >= boneCount) break;
					
					offset = par*16;
					boneComputed[par] = 0;
				}
			}
			else boneComputed[bone] = 1;
			step += 16;
		}
		computeBones(partId, partFrame);
	}
	
	public final void renderWithoutSkin(Graphics3D g3d, Transform t)
	{
		super.render(g3d, t);
	}

	public final void renderPart(Graphics3D g3d, Transform t, int partId, int frame) 
	{
		if(partCount == 0) // Simple mesh
		{
			super.render(g3d, t);
			return;
		}
		if (rigid == false)
		{
			if(vertices == null) return;
			
			if(cacheMode != 0 && isPartVisible(partId) && vertexCache[partId] != null)
			{
				if(vertexCache[partId] != null && vertexCache[partId][frame] == null)
				{
					resetComputed();
					buildVertexArray(partId, frame);
				}
				else if (boneOutputs != null)
				{
					// Positions come from the cache, so bones are computed only to refresh stored
					// outputs.
					resetAndCompute(partId, frame);
				}
				// positionScale and bias map the quantized bytes back to the 1/256 units used for
				// live skinning.
				vertices.setPositions(vertexCache[partId][frame],positionScale,bias);
				for(int i = 0; i < indexBuffers.length; ++i)
					g3d.render(vertices, indexBuffers[i], appearances[i], t);
			}
			else
			{
				resetComputed();
				skinVertices(partId, frame);
				vertexBuffer.set(0, vertexCount, skinnedVertices);
				// 0.00390625 is 1/256: skinned shorts hold positions in 1/256 units.
				vertices.setPositions(vertexBuffer, 0.00390625f, null);
				for(int i = 0; i < indexBuffers.length; ++i)		
					g3d.render(vertices, indexBuffers[i], appearances[i], t);
			}
		}
		else // Rigid attach (local coords), no bones/vertex skinning
		{
			// postMultiply changes the caller's transform t.
			t.postMultiply(rigidTransform);
			super.render(g3d, t);
		}
	}
	
	public final boolean isPartVisible(int partId)
	{
		// Without partDepths every part is visible.
		if(partDepths != null && (partDepths[partId] <= 50)) return false;
		return true;
	}

	
	// Renders currentPart at currentFrame.
	public final void render(Graphics3D g3d, Transform t) 
	{
		if(partCount == 0) // Simple mesh
		{
			super.render(g3d, t);
			return;
		}
		
		if (rigid == false)
		{
			if (cacheMode != 0 && isPartVisible(currentPart))
			{
				renderPart(g3d, t, currentPart, currentFrame);
			}
			else // No explicit frame cache.
			{
				resetComputed();
				skinVertices(currentPart, currentFrame);
				vertexBuffer.set(0, vertexCount, skinnedVertices);
				vertices.setPositions(vertexBuffer, 0.00390625f, null);
				for (int i = 0; i < indexBuffers.length; ++i)		
					g3d.render(vertices, indexBuffers[i], appearances[i], t);
			}
		}
		else // Rigid attach (local coords), no bones/vertex skinning
		{
			t.postMultiply(rigidTransform);
			super.render(g3d, t);
		}
	}
	
	// Number of frames in the given part; out-of-range indices fall back to part 0.
	public final int getPartFrameCount(int partIndex)
	{
		// Indices whose end offset is out of range use part 0.
		if(partIndex+1 >= partOffsets.length) partIndex = 0;
		return (partOffsets[partIndex + 1] - partOffsets[partIndex])/stride;
	}
	
    // Little-endian 32-bit read.
    public static final int readInt(PackedResourceReader res) throws IOException
    {
        // The fourth byte lands in the sign bit, so the result is a signed 32-bit value.
        return res.readUnsignedByte() | (res.readUnsignedByte() << 8) | (res.readUnsignedByte() << 16) | (res.readUnsignedByte() << 24);
    }

    // Little-endian 16-bit read.
    public static final int readShort(PackedResourceReader res) throws IOException
    {
        return res.readUnsignedByte() | (res.readUnsignedByte() << 8);
    }

    // Skeleton file: bone count, one parent index byte per bone, translations, then 12 matrix values per bone.
	public static final int[] parseSkeleton(String path)
	{
		if(path == null) return null;
        PackedResourceReader res = new PackedResourceReader(path);

		try
		{
            int boneCount = readInt(res);
            int[] skeleton = new int[boneCount * 16]; // 16 ints per bone.
			byte[] parents = new byte[boneCount];
						
			// Read parent indices.
            res.readFully(parents);

            for (int bone = 0, s = 0; bone < boneCount; bone++)
			{
				// Parent indices are signed bytes; a negative value marks a root and ends the
				// parent walk in resetAndCompute.
				skeleton[s + 0] = parents[bone];
                skeleton[s + 1] = readInt(res);
                skeleton[s + 2] = readInt(res);
                skeleton[s + 3] = readInt(res);
                s += 16;
			}
			
			// Read bone matrices.
			for (int bone = 0, s = 0; bone < boneCount; bone++)
			{
				for (int i = 0; i < 12; ++i)
				{
					skeleton[s + 4 + i] = readInt(res);
				}
				s += 16;
			}

			return skeleton;
		} catch(Exception e)
		{
			// Any read failure yields null instead of a partial skeleton.
			return null;
		}
		finally
		{
			try { res.close(); } catch(IOException e) {}
		}
	}
	
	public final void load(String path, boolean storeBones)
	{
		if(skeleton == null)
		{
			skeleton = parseSkeleton(path);
		}
		allocate(storeBones);
	}
	
	public final void setRigid()
	{
		rigid = true;
		rigidTransform = new Transform();
		// Rigid meshes keep no bone outputs.
		allocate(false);
	}
	
	private void resetComputed()
	{
		for(int i = 0; i < boneCount; ++i) boneComputed[i] = 0;
	}
	
	public final void allocate(boolean storeBone)
	{
		// Rigid meshes use a single bone; otherwise skeleton must be non-null, with 16 ints per
		// bone.
		if(rigid) boneCount = 1;
		else boneCount = skeleton.length/16;		
		// For example, 10 bones with rotationShorts 4 give a stride of 43 shorts per frame.
		stride = boneCount*MeshPart.rotationShorts + 3;

		boneTransforms = new int[boneCount][];
		boneComputed = new byte[boneCount];
		for (int i = 0; i < boneCount; i++)
		{
			boneTransforms[i] = new int[12];
			boneComputed[i] = 0;
		}
		
		if(storeBone)
		{
			boneOutputs = new int[boneCount][];
			for(int i = 0; i < boneCount; ++i)
				boneOutputs[i] = new int[12];
			// All flags start at zero, so no output is stored until setStoreOutput is called.
			boneFlags = new byte[boneCount];
			return;
		}
		boneOutputs = null;
		boneFlags = null;
	}
	
	// Enables or disables storing the given bone's transform in boneOutputs.
	public final void setStoreOutput(int bone, boolean store)
	{
		if(store)
		{
			boneFlags[bone] |= 1;
			return;
		}
		// Clears only the store bit; bits 2 and 4 are kept.
		boneFlags[bone] &= ~1;
	}
}
