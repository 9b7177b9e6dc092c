package features;

import internals.Protocol;
import internals.Provider;

public interface IFeatureDSL {
	/**
	 * Query all the WAN status.
	 * @return	DSL exists and all queries are successful
	 */
	boolean queryDSL();

	/**
	 * Return whether or not DSL is provisioned.
	 * Will return false if queryDSL fails.
	 * @return	DSL WAN is provisioned
	 */
	boolean isDSLconfigured();

	/**
	 * Return status of DSL.
	 * Will return empty string if queryDSL fails.
	 * @return	status string
	 */
	String getStatusTag();

	/**
	 * Get downstream speed.
	 * Will return "0" if queryDSL fails.
	 * @return	downstream speed in Mbps
	 */
	String getSpeedDown();

	/**
	 * Get upstream speed.
	 * Will return "0" if queryDSL fails.
	 * @return	upstream speed in Mbps
	 */
	String getSpeedUp();

	/**
	 * Get protocol in use.
	 * Will return NONE if queryDSL fails.
	 * @return	DHCP or PPPoE
	 */
	Protocol getCurrentProtocol();

	/**
	 * Provision a DSL WAN.
	 * If already provisioned, it will be re-provisioned.
	 * Be sure to call queryDSL() first.
	 *
	 * @param	provProvider	object for provisioning parameters
	 * @return	true if provisioning succeeds
	 */
	boolean provision(Provider provProvider);
}
