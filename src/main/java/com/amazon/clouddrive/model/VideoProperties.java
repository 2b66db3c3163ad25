/*
 * Holds nineteen nullable video metadata values (codec, timing, dimensions, formats, title and so
 * on) and defines a total ordering over them. compareTo walks the fields in a fixed key order:
 * codec, duration, frame rate, container, profile, bit rate, language, width, scale, level, audio
 * codec, start time, end time, color space, pixel format, channels, height, rotation, then title.
 * equals is defined as compareTo returning zero. hashCode sums the same nineteen field hashes, so
 * objects that compare equal also hash equally.
 */
package com.amazon.clouddrive.model;

public class VideoProperties implements Comparable<VideoProperties> {
	/**
	 * Every field is a boxed or reference type, so an unset value is null rather than zero; null
	 * takes part in both the ordering and the hash.
	 */
	private	String	codec;
	private	Double	bitRate;
	private	String	pixelFormat;
	private	Double	frameRate;
	private	Integer	rotation;
	private	Double	startTime;
	private	String	title;
	private	Integer	height;
	private	String	language;
	private	Double	endTime;
	private	Double	duration;
	private	String	container;
	private	Double	scale;
	private	String	level;
	private	Integer	channels;
	/**
	 * Backs both setAudioCode and getAudioCodec; compareTo and hashCode read it only through
	 * getAudioCodec.
	 */
	private	String	audioCode;
	private	String	colorSpace;
	private	String	profile;
	private	Integer	width;
	
	public String getCodec() {
		return codec;
	}
	
	public Double getBitRate() {
		return bitRate;
	}
	
	public String getPixelFormat() {
		return pixelFormat;
	}
	
	public Double getFrameRate() {
		return frameRate;
	}
	
	public Integer getRotation() {
		return rotation;
	}
	
	/**
	 * Setters store the given reference with no range or null checks; any value, including null,
	 * is accepted and later compared as is.
	 */
	public void setStartTime(Double startTime) {
		this.startTime = startTime;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setHeight(Integer height) {
		this.height = height;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public void setEndTime(Double endTime) {
		this.endTime = endTime;
	}
	
	public void setDuration(Double duration) {
		this.duration = duration;
	}
	
	public void setContainer(String container) {
		this.container = container;
	}
	
	public void setScale(Double scale) {
		this.scale = scale;
	}
	
	public void setLevel(String level) {
		this.level = level;
	}
	
	public void setChannels(Integer channels) {
		this.channels = channels;
	}
	
	/**
	 * Writes the field that getAudioCodec returns, so the two form a pair despite their different
	 * names.
	 */
	public void setAudioCode(String audioCode) {
		this.audioCode = audioCode;
	}
	
	public void setColorSpace(String colorSpace) {
		this.colorSpace = colorSpace;
	}
	
	public void setProfile(String profile) {
		this.profile = profile;
	}
	
	public void setWidth(Integer width) {
		this.width = width;
	}
	
	public void setCodec(String codec) {
		this.codec = codec;
	}

	public void setBitRate(Double bitRate) {
		this.bitRate = bitRate;
	}
	
	public void setPixelFormat(String pixelFormat) {
		this.pixelFormat = pixelFormat;
	}
	
	public void setFrameRate(Double frameRate) {
		this.frameRate = frameRate;
	}
	
	public void setRotation(Integer rotation) {
		this.rotation = rotation;
	}
	
	@Override
	public boolean equals(Object o) {
		// Delegating to compareTo keeps equality and ordering in step; equals(null) is false
		// through instanceof, before compareTo's own null branch is reached.
		if (o == this) return true;
		return (o instanceof VideoProperties) && (compareTo((VideoProperties)o) == 0);
	}

	@Override
	public int compareTo(VideoProperties o) {
		// A null argument orders this object first (-1) rather than throwing, and the identity
		// check skips the nineteen field comparisons.
		if (o == null)
			return -1;
		else if (o == this)
			return 0;
		// These locals are reused by every field block below; each block overwrites them before
		// reading.
		int h1,h2;
		// A raw Comparable lets one variable hold a String, Double or Integer in turn; each pair
		// comes from the same getter, so both sides always share a type.
		Comparable v1;
		Object v2;
		VideoProperties other = o;
		v1 = this.getCodec();
		v2 = other.getCodec();
		// Each block follows one pattern: identical references, including both null, fall through
		// to the next key; a null on this side sorts first (-1); a null on the other side sorts
		// last (1); otherwise natural order decides, and the first nonzero result is returned.
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			// Example: codecs "avc" and "hevc" give a negative String comparison, so this object
			// sorts first and no later field is examined.
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		// Example: equal codecs, durations 10.0 and 12.5 reach this block; Double.compareTo
		// returns -1, which is returned at once.
		v1 = this.getDuration();
		v2 = other.getDuration();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		// Double ordering here treats NaN as greater than every other value and -0.0 as less than
		// 0.0, so those values never compare equal to ordinary numbers.
		v1 = this.getFrameRate();
		v2 = other.getFrameRate();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = this.getContainer();
		v2 = other.getContainer();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = this.getProfile();
		v2 = other.getProfile();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		// Bit rate is a Double like duration, so the same NaN and signed-zero ordering applies.
		v1 = this.getBitRate();
		v2 = other.getBitRate();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = this.getLanguage();
		v2 = other.getLanguage();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		// Width is compared as an Integer in natural numeric order, e.g. 1280 versus 1920 gives
		// -1.
		v1 = this.getWidth();
		v2 = other.getWidth();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = this.getScale();
		v2 = other.getScale();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = this.getLevel();
		v2 = other.getLevel();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		// The audio codec key is read through getAudioCodec, which returns the audioCode field.
		v1 = this.getAudioCodec();
		v2 = other.getAudioCodec();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = this.getStartTime();
		v2 = other.getStartTime();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = this.getEndTime();
		v2 = other.getEndTime();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = this.getColorSpace();
		v2 = other.getColorSpace();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = this.getPixelFormat();
		v2 = other.getPixelFormat();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = this.getChannels();
		v2 = other.getChannels();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = this.getHeight();
		v2 = other.getHeight();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		// Rotation compares numerically, so 90 sorts before 180 only when every earlier key
		// matched.
		v1 = this.getRotation();
		v2 = other.getRotation();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		// Title is the last tie-breaker; two objects differing only in title still compare
		// unequal.
		v1 = this.getTitle();
		v2 = other.getTitle();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		// Zero is reached only when all nineteen keys matched, either as the same reference, as
		// both null, or by natural-order equality.
		return 0;
	}

	@Override
	public int hashCode() {
		// Sums the hash of each of the nineteen fields, with null contributing 0, plus a base of
		// 1; int overflow simply wraps. For String, Double and Integer, a zero compareTo result
		// implies equals, so objects equal under compareTo get the same sum. Example: only codec
		// "x" set gives 1 + "x".hashCode().
		return 1+(this.getCodec()==null?0:this.getCodec().hashCode())+(this.getDuration()==null?0:this.getDuration().hashCode())+(this.getFrameRate()==null?0:this.getFrameRate().hashCode())+(this.getContainer()==null?0:this.getContainer().hashCode())+(this.getProfile()==null?0:this.getProfile().hashCode())+(this.getBitRate()==null?0:this.getBitRate().hashCode())+(this.getLanguage()==null?0:this.getLanguage().hashCode())+(this.getWidth()==null?0:this.getWidth().hashCode())+(this.getScale()==null?0:this.getScale().hashCode())+(this.getLevel()==null?0:this.getLevel().hashCode())+(this.getAudioCodec()==null?0:this.getAudioCodec().hashCode())+(this.getStartTime()==null?0:this.getStartTime().hashCode())+(this.getEndTime()==null?0:this.getEndTime().hashCode())+(this.getColorSpace()==null?0:this.getColorSpace().hashCode())+(this.getPixelFormat()==null?0:this.getPixelFormat().hashCode())+(this.getChannels()==null?0:this.getChannels().hashCode())+(this.getHeight()==null?0:this.getHeight().hashCode())+(this.getRotation()==null?0:this.getRotation().hashCode())+(this.getTitle()==null?0:this.getTitle().hashCode());
	}

	public Double getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}

	public Integer getHeight() {
		return height;
	}

	public String getLanguage() {
		return language;
	}

	public Double getEndTime() {
		return endTime;
	}

	public Double getDuration() {
		return duration;
	}

	public String getContainer() {
		return container;
	}

	public Double getScale() {
		return scale;
	}

	public String getLevel() {
		return level;
	}

	public Integer getChannels() {
		return channels;
	}

	/**
	 * The getter name differs from the field it returns (audioCode); the setter for that field is
	 * setAudioCode.
	 */
	public String getAudioCodec() {
		return audioCode;
	}

	public String getColorSpace() {
		return colorSpace;
	}

	public String getProfile() {
		return profile;
	}

	public Integer getWidth() {
		return width;
	}
}
