/*
 * Groups a brand's name with its products, keeping the first product apart as the logo entry. It
 * also records the highest version among the remaining products.
 */
package daltetec.makeapp.model;

import java.util.List;

public class Brand{

    private String name;
    private List<Product> allProducts;
    private Product immagineLogo;
    private long lastVersion;


    public Brand(String name,List<Product> allProducts) {
        this.name = name;
        // Removes the first element from the caller's own list, so the logo product is left out of
        // allProducts and of lastVersion. For example, versions [9, 3, 7] give lastVersion 7. An
        // empty list throws here.
        this.immagineLogo=allProducts.get(0);
        allProducts.remove(0);
        this.allProducts = allProducts;
        this.lastVersion =setLastVersion(allProducts);

    }

    private long setLastVersion(List<Product> allProducts){
        //se è momentaneamente vuoto prodotti, al primo brand lo setto a 0
        if(allProducts==null || allProducts.isEmpty()){
            lastVersion = 0;
        }else{
            lastVersion = allProducts.get(0).getVersion();
            for (Product product : allProducts) {
               lastVersion = product.getVersion() > lastVersion ? product.getVersion() : lastVersion;
            }
        }
        return lastVersion;
    }

    public String getName() {
        return name;
    }

    public List<Product> getAllProducts() {
        return allProducts;
    }

    public long getLastVersion() {
        return lastVersion;
    }

    public Product getImmagineLogo() {
        return immagineLogo;
    }
}
