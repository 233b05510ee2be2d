/*
 * Describes membership in a quadratic or rotated quadratic cone, with an optional shape, a cone
 * axis index and an integrality flag. integral and axis change this object and return it, so calls
 * can chain. match_shape accepts any shape when none was given. domainToString writes a readable
 * description of one element's membership.
 */
package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;

public class QConeDomain {
    protected Set  shape;
    protected boolean int_flag;
    protected int   axisidx;
    protected QConeKey key;

    protected QConeDomain(QConeKey key, int [] shape, int axisidx) {
        // A null shape means no shape requirement, and descriptions then omit indices and sizes.
        this.shape   = shape != null?Set.make(shape):null;
        this.key     = key;
        this.axisidx = axisidx;
        // A domain starts non-integral; only integral() sets the flag.
        this.int_flag= false;
    }

    protected String domainToString(long ofs, StringBuffer out) {
        // Keys other than the two cone kinds append nothing.
        if (key == QConeKey.InQCone) {
            if (shape != null) {
                // ofs becomes one key per axis, printed as "(i,j,...)" and followed by the shape's
                // sizes in the same form.
                int[] idx = shape.idxtokey(ofs);
                out.a(" : element (").a(idx[0]);
                
                for (int i = 1, count = idx.length; i < count; ++i)
                    out.a(",").a(idx[i]);
                out.a(") in a quadratic cone of size (").a(shape.dim(0));
                
                for (int i = 1, count = idx.length; i < count; ++i)
                    out.a(",").a(shape.dim(i));
                out.a(")");
            }
            else {
                out.a(" : element in a quadratic cone");
            }
        }
        else if (key == QConeKey.InRotatedQCone) {
            if (shape != null) {
                int[] idx = shape.idxtokey(ofs);
                out.a(" : element (").a(idx[0]);

                for (int i=1, count = idx.length; i < count; ++i)
                    out.a(",").a(idx[i]);
                out.a(") in a rotated quadratic cone of size (").a(shape.dim(0));

                for (int i=1, count = idx.length; i < count; ++i)
                    out.a(",").a(shape.dim(i));
                out.a(")");
            }
            else {
                out.a(" : element in a rotated quadratic cone");
            }
        }
        // The whole buffer is returned, including anything it held before this call.
        return out.toString();

    }

    protected boolean match_shape(Set shp) {
        return shape == null || shape.compare(shp);
    }

    public QConeDomain integral() {
        int_flag = true;
        return this;
    }

    public int getAxis() {
        return axisidx;
    }

    /**
     * The axis is changed on this object itself, and the object is returned for chaining.
     */
    public QConeDomain axis(int axis) {
        axisidx = axis;
        return this;
    }
}
