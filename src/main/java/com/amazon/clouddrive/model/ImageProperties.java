/*
 * Holds image metadata as String and Integer values that callers set and read through plain
 * accessors, and gives instances a total order with matching equality and hashing. compareTo walks
 * the fields as keys in a fixed order, from description to shutter speed. It returns at the first
 * key whose two values differ, and a null value orders before any non-null one. equals is simply
 * compareTo returning zero, and hashCode adds up the hashes of the same fields, so two objects
 * equal under compareTo also get equal hash codes. Every field has a setter, so changing an object
 * while it sits in a hash-based or tree-based collection changes its hash or its position there.
 */
package com.amazon.clouddrive.model;

/**
 * Model class representing the properties of an image.
 */
public class ImageProperties implements Comparable<ImageProperties> {
    /**
     * First key of compareTo, so two objects whose descriptions differ are ordered by description
     * alone, whatever their other fields hold; hashCode also starts from this field's hash plus
     * one.
     */
    private String description;

    /**
     * Kept as a String, unlike width, so compareTo orders heights character by character rather
     * than numerically: "1000" sorts before "800" because '1' (49) comes before '8' (56), giving
     * -7.
     */
    private String height;

    /**
     * Third key of compareTo, compared case-sensitively as text, so "canon" sorts after "Nikon"
     * because lowercase letters have higher char values than uppercase ones.
     */
    private String make;

    /**
     * An Integer, unlike height, so compareTo orders widths numerically: 480 against 640 gives -1,
     * since Integer.compareTo returns only -1, 0 or 1.
     */
    private Integer width;

    private String exposureProgram;

    private String flash;

    private String model;

    /**
     * Read and written through getXResolution and setXResolution, with a capital X in both
     * accessor names; eighth key of compareTo.
     */
    private String xResolution;

    private String orientation;

    private String aperture;

    private String software;

    private String fNumber;

    private String exposureMode;

    /**
     * Stored as the text received and compared as a String. Ordering by this field therefore
     * follows character order, and matches calendar order only if every value uses the same
     * fixed-width layout with the largest unit first.
     */
    private String dateTaken;

    /**
     * Compared as text, not as a number, so "10.5" sorts before "9.2" because '1' precedes '9'.
     */
    private String longitude;

    private String latitude;

    private String whiteBalance;

    private String focalLengthIn35mm;

    private String lensMake;

    private String iso;

    /**
     * Reached only through getExposureTime and setExposureTime, whose names drop the unit suffix;
     * compareTo and hashCode both read it through getExposureTime.
     */
    private String exposureTimeInSeconds;

    private String focalLength;

    private String copyright;

    private String flashMode;

    private String lensModel;

    private String shutterSpeed;

    /**
     * An Integer, so compareTo orders it numerically as the 26th key, and its hash is the int
     * value itself; it stays null until setRotation stores a value.
     */
    private Integer rotation;

    /**
     * @return the dateTaken
     */
    public String getDateTaken() {
        // compareTo and hashCode read this value through the getter rather than the field, as they
        // do for every key, so a subclass overriding a getter changes ordering and hashing as
        // well.
        return this.dateTaken;
    }

    public String getFocalLengthIn35mm() {
        return this.focalLengthIn35mm;
    }

    public String getFlash() {
        return this.flash;
    }

    public String getWhiteBalance() {
        return this.whiteBalance;
    }

    public String getOrientation() {
        return this.orientation;
    }

    public String getLensModel() {
        return this.lensModel;
    }

    public String getIso() {
        return this.iso;
    }

    public String getFNumber() {
        return this.fNumber;
    }

    public String getModel() {
        return this.model;
    }

    public String getMake() {
        return this.make;
    }

    public Integer getWidth() {
        return this.width;
    }

    /**
     * @return the exposureTime
     */
    public String getExposureTime() {
        // Returns the exposureTimeInSeconds field unchanged; the getter name omits the unit, but
        // no conversion happens here.
        return this.exposureTimeInSeconds;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * @param copyright the copyright to set
     */
    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    /**
     * @param shutterSpeed the shutterSpeed to set
     */
    public void setShutterSpeed(String shutterSpeed) {
        // shutterSpeed is the last key compareTo checks, so it decides order only when all 26
        // earlier keys match.
        this.shutterSpeed = shutterSpeed;
    }

    /**
     * @param aperture the aperture to set
     */
    public void setAperture(String aperture) {
        this.aperture = aperture;
    }

    /**
     * @param software the software to set
     */
    public void setSoftware(String software) {
        this.software = software;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * @param lensMake the lensMake to set
     */
    public void setLensMake(String lensMake) {
        this.lensMake = lensMake;
    }

    /**
     * @param flashMode the flashMode to set
     */
    public void setFlashMode(String flashMode) {
        // flashMode is kept apart from flash; each is its own compareTo key, so two objects that
        // differ in just one of them are unequal.
        this.flashMode = flashMode;
    }

    /**
     * @param exposureMode the exposureMode to set
     */
    public void setExposureMode(String exposureMode) {
        this.exposureMode = exposureMode;
    }

    /**
     * @param exposureProgram the exposureProgram to set
     */
    public void setExposureProgram(String exposureProgram) {
        this.exposureProgram = exposureProgram;
    }

    /**
     * @param focalLength the focalLength to set
     */
    public void setFocalLength(String focalLength) {
        this.focalLength = focalLength;
    }

    /**
     * @param rotation the rotation to set
     */
    public void setRotation(Integer rotation) {
        // Accepts null; a null rotation sorts before any non-null one and adds 0 to hashCode.
        this.rotation = rotation;
    }

    /**
     * @param xResolution the xResolution to set
     */
    public void setXResolution(String xResolution) {
        this.xResolution = xResolution;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object that) {
        // Same-reference shortcut: an object always equals itself without walking the 27 keys.
        if (that == this) {
            return true;
        }
        // instanceof is false for null and for unrelated types, so equals(null) returns false here
        // without reaching compareTo, which treats null differently; a subclass instance passes
        // this test.
        if (that instanceof ImageProperties) {
            // Equality is defined by the ordering. Two objects are equal exactly when every key is
            // either null in both or holds equal values, which keeps equals, compareTo and
            // hashCode consistent with one another.
            return compareTo((ImageProperties) that) == 0;
        }
        return false;
    }

    /**
     * Stores the given value as the exposure time.
     */
    public void setExposureTime(String exposureTimeInSeconds) {
        // Writes to exposureTimeInSeconds; the String is stored as is, with no parsing into a
        // number of seconds.
        this.exposureTimeInSeconds = exposureTimeInSeconds;
    }

    /**
     * @param focalLengthIn35mm the focalLengthIn35mm to set
     */
    public void setFocalLengthIn35mm(String focalLengthIn35mm) {
        this.focalLengthIn35mm = focalLengthIn35mm;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(ImageProperties that) {
        // A null argument returns -1, so a non-null instance ranks before a null one. This is the
        // opposite of the field-level rule below, where a null value ranks first.
        if (that == null) {
            return -1;
        }
        // Comparing an object with itself returns 0 at once and reads no fields.
        if (that == this) {
            return 0;
        }
        // Each block below handles one key in the fixed order and ends in one of three ways: it
        // returns a nonzero result, or it finds both values equal, or it finds them the same
        // reference; in the last two cases it falls through to the next key. Adding a field means
        // adding a block here and a term in hashCode, or equal-looking objects stop being equal.
        Object lhsDescription = this.getDescription();
        Object rhsDescription = that.getDescription();
        // A reference check, not a value check: it is false when both values are null or are the
        // same object, and the walk moves on. Equal but distinct Strings still enter the block,
        // where compareTo returns 0.
        if (lhsDescription != rhsDescription) {
            // Nulls sort first: a null description here against "Sunset" in the argument gives -1,
            // and the later keys are never read.
            if (lhsDescription == null) {
                return -1;
            }
            // Mirror of the rule above: a non-null value here against a null one in the argument
            // gives 1.
            if (rhsDescription == null) {
                return 1;
            }
            if (lhsDescription instanceof Comparable) {
                // For Strings the result is the difference of the first mismatching chars, or of
                // the lengths, so "Canon" against "Nikon" gives 'C' (67) minus 'N' (78), which is
                // -11; callers should rely only on the sign.
                int result = ((Comparable) lhsDescription).compareTo(rhsDescription);
                // A zero here means the descriptions hold equal text, so the method continues to
                // the next key instead of returning.
                if (result != 0) {
                    return result;
                }
            } else if (!lhsDescription.equals(rhsDescription)) {
                int lhsHashCode = lhsDescription.hashCode();
                int rhsHashCode = rhsDescription.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Reached only when the descriptions match, meaning both are null, both are the same
        // object, or both hold equal text. Height then decides as text, so the same width and
        // height can order differently as numbers and as strings.
        Object lhsHeight = this.getHeight();
        Object rhsHeight = that.getHeight();
        if (lhsHeight != rhsHeight) {
            if (lhsHeight == null) {
                return -1;
            }
            if (rhsHeight == null) {
                return 1;
            }
            if (lhsHeight instanceof Comparable) {
                int result = ((Comparable) lhsHeight).compareTo(rhsHeight);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsHeight.equals(rhsHeight)) {
                int lhsHashCode = lhsHeight.hashCode();
                int rhsHashCode = rhsHeight.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Third key; reached only when both description and height match.
        Object lhsMake = this.getMake();
        Object rhsMake = that.getMake();
        if (lhsMake != rhsMake) {
            if (lhsMake == null) {
                return -1;
            }
            if (rhsMake == null) {
                return 1;
            }
            if (lhsMake instanceof Comparable) {
                int result = ((Comparable) lhsMake).compareTo(rhsMake);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsMake.equals(rhsMake)) {
                int lhsHashCode = lhsMake.hashCode();
                int rhsHashCode = rhsMake.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Boxed Integers outside the small cached range can be distinct objects holding equal
        // values; they pass the reference check, and Integer.compareTo then returns 0, so the walk
        // continues.
        Object lhsWidth = this.getWidth();
        Object rhsWidth = that.getWidth();
        if (lhsWidth != rhsWidth) {
            if (lhsWidth == null) {
                return -1;
            }
            if (rhsWidth == null) {
                return 1;
            }
            if (lhsWidth instanceof Comparable) {
                int result = ((Comparable) lhsWidth).compareTo(rhsWidth);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsWidth.equals(rhsWidth)) {
                int lhsHashCode = lhsWidth.hashCode();
                int rhsHashCode = rhsWidth.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // From here on each key is checked only when all earlier keys matched, so exposureProgram
        // orders two objects only if description, height, make and width all agree.
        Object lhsExposureProgram = this.getExposureProgram();
        Object rhsExposureProgram = that.getExposureProgram();
        if (lhsExposureProgram != rhsExposureProgram) {
            if (lhsExposureProgram == null) {
                return -1;
            }
            if (rhsExposureProgram == null) {
                return 1;
            }
            if (lhsExposureProgram instanceof Comparable) {
                int result = ((Comparable) lhsExposureProgram).compareTo(rhsExposureProgram);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsExposureProgram.equals(rhsExposureProgram)) {
                int lhsHashCode = lhsExposureProgram.hashCode();
                int rhsHashCode = rhsExposureProgram.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // flash comes before model in the key order even though both are declared as plain text
        // fields; reordering these blocks changes sort order but not equality.
        Object lhsFlash = this.getFlash();
        Object rhsFlash = that.getFlash();
        if (lhsFlash != rhsFlash) {
            if (lhsFlash == null) {
                return -1;
            }
            if (rhsFlash == null) {
                return 1;
            }
            if (lhsFlash instanceof Comparable) {
                int result = ((Comparable) lhsFlash).compareTo(rhsFlash);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsFlash.equals(rhsFlash)) {
                int lhsHashCode = lhsFlash.hashCode();
                int rhsHashCode = rhsFlash.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        Object lhsModel = this.getModel();
        Object rhsModel = that.getModel();
        if (lhsModel != rhsModel) {
            if (lhsModel == null) {
                return -1;
            }
            if (rhsModel == null) {
                return 1;
            }
            if (lhsModel instanceof Comparable) {
                int result = ((Comparable) lhsModel).compareTo(rhsModel);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsModel.equals(rhsModel)) {
                int lhsHashCode = lhsModel.hashCode();
                int rhsHashCode = rhsModel.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // xResolution is compared as text, so "72" sorts after "300" because '7' follows '3'.
        Object lhsXResolution = this.getXResolution();
        Object rhsXResolution = that.getXResolution();
        if (lhsXResolution != rhsXResolution) {
            if (lhsXResolution == null) {
                return -1;
            }
            if (rhsXResolution == null) {
                return 1;
            }
            if (lhsXResolution instanceof Comparable) {
                int result = ((Comparable) lhsXResolution).compareTo(rhsXResolution);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsXResolution.equals(rhsXResolution)) {
                int lhsHashCode = lhsXResolution.hashCode();
                int rhsHashCode = rhsXResolution.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // orientation is a String key here, separate from the Integer rotation key checked much
        // later; the two are never reconciled with each other.
        Object lhsOrientation = this.getOrientation();
        Object rhsOrientation = that.getOrientation();
        if (lhsOrientation != rhsOrientation) {
            if (lhsOrientation == null) {
                return -1;
            }
            if (rhsOrientation == null) {
                return 1;
            }
            if (lhsOrientation instanceof Comparable) {
                int result = ((Comparable) lhsOrientation).compareTo(rhsOrientation);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsOrientation.equals(rhsOrientation)) {
                int lhsHashCode = lhsOrientation.hashCode();
                int rhsHashCode = rhsOrientation.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        Object lhsAperture = this.getAperture();
        Object rhsAperture = that.getAperture();
        if (lhsAperture != rhsAperture) {
            if (lhsAperture == null) {
                return -1;
            }
            if (rhsAperture == null) {
                return 1;
            }
            if (lhsAperture instanceof Comparable) {
                int result = ((Comparable) lhsAperture).compareTo(rhsAperture);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsAperture.equals(rhsAperture)) {
                int lhsHashCode = lhsAperture.hashCode();
                int rhsHashCode = rhsAperture.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        Object lhsSoftware = this.getSoftware();
        Object rhsSoftware = that.getSoftware();
        if (lhsSoftware != rhsSoftware) {
            if (lhsSoftware == null) {
                return -1;
            }
            if (rhsSoftware == null) {
                return 1;
            }
            if (lhsSoftware instanceof Comparable) {
                int result = ((Comparable) lhsSoftware).compareTo(rhsSoftware);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsSoftware.equals(rhsSoftware)) {
                int lhsHashCode = lhsSoftware.hashCode();
                int rhsHashCode = rhsSoftware.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        Object lhsFNumber = this.getFNumber();
        Object rhsFNumber = that.getFNumber();
        if (lhsFNumber != rhsFNumber) {
            if (lhsFNumber == null) {
                return -1;
            }
            if (rhsFNumber == null) {
                return 1;
            }
            if (lhsFNumber instanceof Comparable) {
                int result = ((Comparable) lhsFNumber).compareTo(rhsFNumber);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsFNumber.equals(rhsFNumber)) {
                int lhsHashCode = lhsFNumber.hashCode();
                int rhsHashCode = rhsFNumber.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        Object lhsExposureMode = this.getExposureMode();
        Object rhsExposureMode = that.getExposureMode();
        if (lhsExposureMode != rhsExposureMode) {
            if (lhsExposureMode == null) {
                return -1;
            }
            if (rhsExposureMode == null) {
                return 1;
            }
            if (lhsExposureMode instanceof Comparable) {
                int result = ((Comparable) lhsExposureMode).compareTo(rhsExposureMode);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsExposureMode.equals(rhsExposureMode)) {
                int lhsHashCode = lhsExposureMode.hashCode();
                int rhsHashCode = rhsExposureMode.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // dateTaken is the 14th key, so any difference in the earlier 13 keys outranks it; sorting
        // by this method does not sort by date.
        Object lhsDateTaken = this.getDateTaken();
        Object rhsDateTaken = that.getDateTaken();
        if (lhsDateTaken != rhsDateTaken) {
            if (lhsDateTaken == null) {
                return -1;
            }
            if (rhsDateTaken == null) {
                return 1;
            }
            if (lhsDateTaken instanceof Comparable) {
                int result = ((Comparable) lhsDateTaken).compareTo(rhsDateTaken);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsDateTaken.equals(rhsDateTaken)) {
                int lhsHashCode = lhsDateTaken.hashCode();
                int rhsHashCode = rhsDateTaken.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Text comparison of longitudes: "-10" against "-9" compares '1' (49) with '9' (57) and
        // gives -8.
        Object lhsLongitude = this.getLongitude();
        Object rhsLongitude = that.getLongitude();
        if (lhsLongitude != rhsLongitude) {
            if (lhsLongitude == null) {
                return -1;
            }
            if (rhsLongitude == null) {
                return 1;
            }
            if (lhsLongitude instanceof Comparable) {
                int result = ((Comparable) lhsLongitude).compareTo(rhsLongitude);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsLongitude.equals(rhsLongitude)) {
                int lhsHashCode = lhsLongitude.hashCode();
                int rhsHashCode = rhsLongitude.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Latitude comes after longitude in the key order, so it only breaks ties between objects
        // whose longitudes match.
        Object lhsLatitude = this.getLatitude();
        Object rhsLatitude = that.getLatitude();
        if (lhsLatitude != rhsLatitude) {
            if (lhsLatitude == null) {
                return -1;
            }
            if (rhsLatitude == null) {
                return 1;
            }
            if (lhsLatitude instanceof Comparable) {
                int result = ((Comparable) lhsLatitude).compareTo(rhsLatitude);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsLatitude.equals(rhsLatitude)) {
                int lhsHashCode = lhsLatitude.hashCode();
                int rhsHashCode = rhsLatitude.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // whiteBalance opens the later keys, which matter only when all 16 earlier keys, from
        // description to latitude, matched.
        Object lhsWhiteBalance = this.getWhiteBalance();
        Object rhsWhiteBalance = that.getWhiteBalance();
        if (lhsWhiteBalance != rhsWhiteBalance) {
            if (lhsWhiteBalance == null) {
                return -1;
            }
            if (rhsWhiteBalance == null) {
                return 1;
            }
            if (lhsWhiteBalance instanceof Comparable) {
                int result = ((Comparable) lhsWhiteBalance).compareTo(rhsWhiteBalance);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsWhiteBalance.equals(rhsWhiteBalance)) {
                int lhsHashCode = lhsWhiteBalance.hashCode();
                int rhsHashCode = rhsWhiteBalance.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // focalLengthIn35mm is its own key, checked before and apart from focalLength; the two
        // values are never related to each other here.
        Object lhsFocalLengthIn35mm = this.getFocalLengthIn35mm();
        Object rhsFocalLengthIn35mm = that.getFocalLengthIn35mm();
        if (lhsFocalLengthIn35mm != rhsFocalLengthIn35mm) {
            if (lhsFocalLengthIn35mm == null) {
                return -1;
            }
            if (rhsFocalLengthIn35mm == null) {
                return 1;
            }
            if (lhsFocalLengthIn35mm instanceof Comparable) {
                int result = ((Comparable) lhsFocalLengthIn35mm).compareTo(rhsFocalLengthIn35mm);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsFocalLengthIn35mm.equals(rhsFocalLengthIn35mm)) {
                int lhsHashCode = lhsFocalLengthIn35mm.hashCode();
                int rhsHashCode = rhsFocalLengthIn35mm.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        Object lhsLensMake = this.getLensMake();
        Object rhsLensMake = that.getLensMake();
        if (lhsLensMake != rhsLensMake) {
            if (lhsLensMake == null) {
                return -1;
            }
            if (rhsLensMake == null) {
                return 1;
            }
            if (lhsLensMake instanceof Comparable) {
                int result = ((Comparable) lhsLensMake).compareTo(rhsLensMake);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsLensMake.equals(rhsLensMake)) {
                int lhsHashCode = lhsLensMake.hashCode();
                int rhsHashCode = rhsLensMake.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // iso is compared as text, so "1600" sorts before "200".
        Object lhsIso = this.getIso();
        Object rhsIso = that.getIso();
        if (lhsIso != rhsIso) {
            if (lhsIso == null) {
                return -1;
            }
            if (rhsIso == null) {
                return 1;
            }
            if (lhsIso instanceof Comparable) {
                int result = ((Comparable) lhsIso).compareTo(rhsIso);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsIso.equals(rhsIso)) {
                int lhsHashCode = lhsIso.hashCode();
                int rhsHashCode = rhsIso.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Read through getExposureTime, which returns the exposureTimeInSeconds field.
        Object lhsExposureTime = this.getExposureTime();
        Object rhsExposureTime = that.getExposureTime();
        if (lhsExposureTime != rhsExposureTime) {
            if (lhsExposureTime == null) {
                return -1;
            }
            if (rhsExposureTime == null) {
                return 1;
            }
            if (lhsExposureTime instanceof Comparable) {
                int result = ((Comparable) lhsExposureTime).compareTo(rhsExposureTime);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsExposureTime.equals(rhsExposureTime)) {
                int lhsHashCode = lhsExposureTime.hashCode();
                int rhsHashCode = rhsExposureTime.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // focalLength is the 22nd key, compared as a String like most keys.
        Object lhsFocalLength = this.getFocalLength();
        Object rhsFocalLength = that.getFocalLength();
        if (lhsFocalLength != rhsFocalLength) {
            if (lhsFocalLength == null) {
                return -1;
            }
            if (rhsFocalLength == null) {
                return 1;
            }
            if (lhsFocalLength instanceof Comparable) {
                int result = ((Comparable) lhsFocalLength).compareTo(rhsFocalLength);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsFocalLength.equals(rhsFocalLength)) {
                int lhsHashCode = lhsFocalLength.hashCode();
                int rhsHashCode = rhsFocalLength.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        Object lhsCopyright = this.getCopyright();
        Object rhsCopyright = that.getCopyright();
        if (lhsCopyright != rhsCopyright) {
            if (lhsCopyright == null) {
                return -1;
            }
            if (rhsCopyright == null) {
                return 1;
            }
            if (lhsCopyright instanceof Comparable) {
                int result = ((Comparable) lhsCopyright).compareTo(rhsCopyright);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsCopyright.equals(rhsCopyright)) {
                int lhsHashCode = lhsCopyright.hashCode();
                int rhsHashCode = rhsCopyright.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        Object lhsFlashMode = this.getFlashMode();
        Object rhsFlashMode = that.getFlashMode();
        if (lhsFlashMode != rhsFlashMode) {
            if (lhsFlashMode == null) {
                return -1;
            }
            if (rhsFlashMode == null) {
                return 1;
            }
            if (lhsFlashMode instanceof Comparable) {
                int result = ((Comparable) lhsFlashMode).compareTo(rhsFlashMode);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsFlashMode.equals(rhsFlashMode)) {
                int lhsHashCode = lhsFlashMode.hashCode();
                int rhsHashCode = rhsFlashMode.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // lensModel is the 25th key and is ordered case-sensitively as text.
        Object lhsLensModel = this.getLensModel();
        Object rhsLensModel = that.getLensModel();
        if (lhsLensModel != rhsLensModel) {
            if (lhsLensModel == null) {
                return -1;
            }
            if (rhsLensModel == null) {
                return 1;
            }
            if (lhsLensModel instanceof Comparable) {
                int result = ((Comparable) lhsLensModel).compareTo(rhsLensModel);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsLensModel.equals(rhsLensModel)) {
                int lhsHashCode = lhsLensModel.hashCode();
                int rhsHashCode = rhsLensModel.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // rotation is compared numerically as an Integer, so -90 sorts before 90.
        Object lhsRotation = this.getRotation();
        Object rhsRotation = that.getRotation();
        if (lhsRotation != rhsRotation) {
            if (lhsRotation == null) {
                return -1;
            }
            if (rhsRotation == null) {
                return 1;
            }
            if (lhsRotation instanceof Comparable) {
                int result = ((Comparable) lhsRotation).compareTo(rhsRotation);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsRotation.equals(rhsRotation)) {
                int lhsHashCode = lhsRotation.hashCode();
                int rhsHashCode = rhsRotation.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Last key; its result, or 0 when it matches, is what the method returns for objects equal
        // on all 26 earlier keys.
        Object lhsShutterSpeed = this.getShutterSpeed();
        Object rhsShutterSpeed = that.getShutterSpeed();
        if (lhsShutterSpeed != rhsShutterSpeed) {
            if (lhsShutterSpeed == null) {
                return -1;
            }
            if (rhsShutterSpeed == null) {
                return 1;
            }
            if (lhsShutterSpeed instanceof Comparable) {
                int result = ((Comparable) lhsShutterSpeed).compareTo(rhsShutterSpeed);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsShutterSpeed.equals(rhsShutterSpeed)) {
                int lhsHashCode = lhsShutterSpeed.hashCode();
                int rhsHashCode = rhsShutterSpeed.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Reached only when all 27 keys were null in both objects, the same reference, or equal by
        // compareTo, which is exactly the case where equals returns true.
        return 0;
    }

    /**
     * @param flash the flash to set
     */
    public void setFlash(String flash) {
        this.flash = flash;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int hashCode;
        // Seeds the sum with the description hash plus one, so an object with every field null
        // hashes to 1; with only description "a" set the result is 97 + 1 = 98.
        hashCode = (this.getDescription() == null ? 0 : this.getDescription().hashCode()) + 1;
        // Each remaining field adds its hash, or 0 when null. Because a sum ignores order, moving
        // the same value from one field to another leaves the hash unchanged, but equals still
        // tells such objects apart.
        hashCode += this.getHeight() == null ? 0 : this.getHeight().hashCode();
        hashCode += this.getMake() == null ? 0 : this.getMake().hashCode();
        // Integer.hashCode is the int value, so a width of 640 adds 640; with description "a" as
        // the only other value the total is 738.
        hashCode += this.getWidth() == null ? 0 : this.getWidth().hashCode();
        hashCode += this.getExposureProgram() == null ? 0 : this.getExposureProgram().hashCode();
        hashCode += this.getFlash() == null ? 0 : this.getFlash().hashCode();
        hashCode += this.getModel() == null ? 0 : this.getModel().hashCode();
        hashCode += this.getXResolution() == null ? 0 : this.getXResolution().hashCode();
        hashCode += this.getOrientation() == null ? 0 : this.getOrientation().hashCode();
        hashCode += this.getAperture() == null ? 0 : this.getAperture().hashCode();
        hashCode += this.getSoftware() == null ? 0 : this.getSoftware().hashCode();
        hashCode += this.getFNumber() == null ? 0 : this.getFNumber().hashCode();
        hashCode += this.getExposureMode() == null ? 0 : this.getExposureMode().hashCode();
        hashCode += this.getDateTaken() == null ? 0 : this.getDateTaken().hashCode();
        hashCode += this.getLongitude() == null ? 0 : this.getLongitude().hashCode();
        hashCode += this.getLatitude() == null ? 0 : this.getLatitude().hashCode();
        hashCode += this.getWhiteBalance() == null ? 0 : this.getWhiteBalance().hashCode();
        hashCode += this.getFocalLengthIn35mm() == null ? 0 : this.getFocalLengthIn35mm().hashCode();
        hashCode += this.getLensMake() == null ? 0 : this.getLensMake().hashCode();
        hashCode += this.getIso() == null ? 0 : this.getIso().hashCode();
        // Goes through getExposureTime, the accessor for exposureTimeInSeconds, matching what
        // compareTo reads.
        hashCode += this.getExposureTime() == null ? 0 : this.getExposureTime().hashCode();
        hashCode += this.getFocalLength() == null ? 0 : this.getFocalLength().hashCode();
        hashCode += this.getCopyright() == null ? 0 : this.getCopyright().hashCode();
        hashCode += this.getFlashMode() == null ? 0 : this.getFlashMode().hashCode();
        hashCode += this.getLensModel() == null ? 0 : this.getLensModel().hashCode();
        hashCode += this.getRotation() == null ? 0 : this.getRotation().hashCode();
        hashCode += this.getShutterSpeed() == null ? 0 : this.getShutterSpeed().hashCode();
        // int addition wraps on overflow, which is harmless for hashing. Equal objects hold equal
        // values field by field, so they produce the same sum no matter how often it wraps.
        return hashCode;
    }

    /**
     * @return the copyright
     */
    public String getCopyright() {
        return this.copyright;
    }

    /**
     * @param whiteBalance the whiteBalance to set
     */
    public void setWhiteBalance(String whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    /**
     * @return the shutterSpeed
     */
    public String getShutterSpeed() {
        return this.shutterSpeed;
    }

    /**
     * @param orientation the orientation to set
     */
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * @return the aperture
     */
    public String getAperture() {
        return this.aperture;
    }

    /**
     * @param lensModel the lensModel to set
     */
    public void setLensModel(String lensModel) {
        this.lensModel = lensModel;
    }

    /**
     * @param iSO the iSO to set
     */
    public void setIso(String iSO) {
        // The parameter is spelled iSO, but it is stored in the iso field that getIso returns.
        this.iso = iSO;
    }

    /**
     * @param fNumber the fNumber to set
     */
    public void setFNumber(String fNumber) {
        this.fNumber = fNumber;
    }

    /**
     * @return the software
     */
    public String getSoftware() {
        return this.software;
    }

    /**
     * @param model the model to set
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * @return the height
     */
    public String getHeight() {
        return this.height;
    }

    /**
     * @param make the make to set
     */
    public void setMake(String make) {
        this.make = make;
    }

    /**
     * @return the latitude
     */
    public String getLatitude() {
        return this.latitude;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(Integer width) {
        // Accepts null as well as any int, negative included; a null width sorts before any set
        // width in compareTo.
        this.width = width;
    }

    /**
     * @return the longitude
     */
    public String getLongitude() {
        return this.longitude;
    }

    /**
     * Stores the given value as the date taken.
     */
    public void setDateTaken(String dateTaken) {
        // Stores the text unchanged. Because dateTaken is a compareTo key, changing it on an
        // object held in a TreeSet or HashSet leaves that collection unable to find the object
        // until it is removed and re-added.
        this.dateTaken = dateTaken;
    }

    /**
     * @return the lensMake
     */
    public String getLensMake() {
        return this.lensMake;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        // Description is the first key of compareTo, so changing it can move an object anywhere in
        // a sorted order; remove it from tree-based or hash-based collections before calling this,
        // and re-add it afterwards.
        this.description = description;
    }

    /**
     * @return the flashMode
     */
    public String getFlashMode() {
        return this.flashMode;
    }

    /**
     * @return the exposureMode
     */
    public String getExposureMode() {
        return this.exposureMode;
    }

    /**
     * @return the exposureProgram
     */
    public String getExposureProgram() {
        return this.exposureProgram;
    }

    /**
     * @return the focalLength
     */
    public String getFocalLength() {
        return this.focalLength;
    }

    /**
     * @return the rotation
     */
    public Integer getRotation() {
        // Returns the boxed value, which is null until setRotation stores one; unboxing a null
        // result to int throws NullPointerException.
        return this.rotation;
    }

    /**
     * @return the xResolution
     */
    public String getXResolution() {
        // Returns the raw text set by setXResolution, with no parsing into a number.
        return this.xResolution;
    }
}
