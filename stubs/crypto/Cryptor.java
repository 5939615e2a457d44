// Stand-in for the Vungle SDK's internal crypto.Cryptor, built by com.vungle.warren.ServiceLocator's providers
package crypto;

public interface Cryptor {
}
