package mobi.selvito.billingv3;

public class PackPurchaser {
}
