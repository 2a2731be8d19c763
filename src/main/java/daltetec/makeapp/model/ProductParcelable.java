/*
 * Carries a Product through a Bundle by writing it as one Serializable value. CREATOR rebuilds it
 * through the private Parcel constructor, which reads that single value back, so Product must be
 * Serializable.
 */
package daltetec.makeapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductParcelable implements Parcelable{

    private Product product;

    public ProductParcelable (Product product){
        this.product = product;

    }

    private ProductParcelable(Parcel source){
        product = (Product) source.readSerializable();

    }

    public Product getProduct(){
        return product;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeSerializable(product);
    }

    public static final Creator<ProductParcelable> CREATOR = new Creator<ProductParcelable>() {
        @Override
        public ProductParcelable createFromParcel(Parcel source) {
            return new ProductParcelable(source);
        }

        @Override
        public ProductParcelable[] newArray(int size) {
            return new ProductParcelable[size];
        }
    };
}
