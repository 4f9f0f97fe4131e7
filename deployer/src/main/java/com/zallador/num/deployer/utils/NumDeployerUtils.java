/*
 * Static helpers that let a deployer connect to a messaging realm, list its assets by type,
 * convert channel attributes and store properties between the realm admin API and its JAXB XML
 * model, and marshal an exported realm into a checkpoint artifact. getConnection first copies SSL
 * and proxy settings into JVM system properties and then opens a realm node. getAsset hands each
 * asset type to a listing method; these read either the node's session or a JNDI context that is
 * opened for the call and closed in a finally block. Asset ids have the form "type:name":
 * getFullAssetName builds them and parseAssetId splits them. To export connection factories, the
 * code finds the naming defaultContext channel, reads its events through an iterator and wraps
 * each one into the XML realm with createEvent.
 */
package com.zallador.num.deployer.utils;

import com.pcbsys.foundation.security.fAclGroup;
import com.pcbsys.foundation.utils.fEnvironment;
import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.client.nChannel;
import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.client.nChannelIterator;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nEventAttributes;
import com.pcbsys.nirvana.client.nEventProperties;
import com.pcbsys.nirvana.client.nEventPropertiesIterator;
import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.client.nSessionAttributes;
import com.pcbsys.nirvana.client.nStoreProperties;
import com.pcbsys.nirvana.nAdminAPI.nACL;
import com.pcbsys.nirvana.nAdminAPI.nACLEntry;
import com.pcbsys.nirvana.nAdminAPI.nBaseAdminException;
import com.pcbsys.nirvana.nAdminAPI.nContainer;
import com.pcbsys.nirvana.nAdminAPI.nInterfaceManager;
import com.pcbsys.nirvana.nAdminAPI.nInterfaceStatus;
import com.pcbsys.nirvana.nAdminAPI.nJoinDetails;
import com.pcbsys.nirvana.nAdminAPI.nLeafNode;
import com.pcbsys.nirvana.nAdminAPI.nRealmACLEntry;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.nSecurityGroup;
import com.pcbsys.nirvana.nAdminAPI.nSecurityGroupManager;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelAttributesEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelSet;
import com.pcbsys.nirvana.nAdminAPI.xml.Event;
import com.pcbsys.nirvana.nAdminAPI.xml.EventAttrib;
import com.pcbsys.nirvana.nAdminAPI.xml.EventAttribSet;
import com.pcbsys.nirvana.nAdminAPI.xml.EventProp;
import com.pcbsys.nirvana.nAdminAPI.xml.EventPropSet;
import com.pcbsys.nirvana.nAdminAPI.xml.EventsSet;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
import com.pcbsys.nirvana.nAdminAPI.xml.StorePropertiesEntry;
import com.pcbsys.nirvana.nJMS.ConnectionFactoryImpl;
import com.pcbsys.nirvana.nJMS.QueueConnectionFactoryImpl;
import com.pcbsys.nirvana.nJMS.QueueImpl;
import com.pcbsys.nirvana.nJMS.TopicConnectionFactoryImpl;
import com.pcbsys.nirvana.nJMS.TopicImpl;
import com.pcbsys.nirvana.nJMS.XAConnectionFactoryImpl;
import com.pcbsys.nirvana.nSpace.NirvanaContext;
import com.zallador.deployer.common.persistence.CheckpointedArtifact;
import com.zallador.num.deployer.NumCompositeType;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.trans.impl.NumAsset;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A utility class with miscellaneous functions for the UM Deployer
 *
 *
 */
public class NumDeployerUtils {

    /**
     * This method is responsible for returning a nRealmNode object based on the
     * UM Target server I.e num parameter
     *
     * @param num
     *            UMTarget Object representing connection parameters
     * @return nRealmNode Connection object to the UM server
     * @throws NumDeployerRuntimeException
     */
    public static nRealmNode getConnection(NUMTarget num) throws NumDeployerRuntimeException {
        // Declared outside the try so that both catch blocks can close a node that was created
        // before the failure.
        nRealmNode node = null;
        try {
            // Null values are skipped, as processEnvVar shows. Any value that is set becomes a
            // JVM-wide system property, so it stays in force after this call and applies to the
            // whole process. These values are set before the two fEnvironment calls below.
            processEnvVar("CKEYSTORE", num.getCertfile());
            processEnvVar("CAKEYSTORE", num.getTrustfile());
            processEnvVar("CKEYSTOREPASSWD", num.getPasswd());
            processEnvVar("CAKEYSTOREPASSWD", num.getTrustFilePass());
            processEnvVar("HAUTH", num.getHauth());
            processEnvVar("HPROXY", num.getProxy());
            fEnvironment.setSSLEnvironments();
            fEnvironment.setProxyEnvironments();
            nSessionAttributes attr = new nSessionAttributes(num.getRealmUrl());
            node = new nRealmNode(attr, num.getBasicAuthUser(), num.getBasicAuthPassword());
            // Blocks, bounded by the given 5000, until the realm namespace has loaded. This
            // happens before the authorisation check and before callers walk the node tree.
            node.waitForEntireNameSpace(5000);
            // Creating a node does not by itself prove that the user may administer the realm, so
            // an unauthorised node becomes an exception. It is thrown inside the try, so the catch
            // blocks below close the node and rethrow with the realm URL and user as message
            // arguments.
            if (!node.isAuthorised()) {
                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_USER_NOT_AUTH, new String[] { node.getName() });
                throw new NumDeployerRuntimeException(new Exception(msg));
            }
            return node;
        } catch (nBaseAdminException e) {
            if (node != null) {
                node.close();
            }
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GETTING_REALM_CONNECTION, new String[] { num.getRealmUrl(), num.getBasicAuthUser() }, e);
        } catch (Exception e) {
            if (node != null) {
                node.close();
            }
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GETTING_REALM_CONNECTION, new String[] { num.getRealmUrl(), num.getBasicAuthUser() }, e);
        }
    }

    /**
     *
     * @param assetId
     *            Consists of assettype:assetId
     * @return parsed string array, where first element is the assetType, second
     *         element is the asset name
     * @throws NumDeployerRuntimeException
     */
    public static String[] parseAssetId(String assetId) throws NumDeployerRuntimeException {
        // Only the first colon splits the id. For example, "channel:/a:b" gives the type "channel"
        // and the name "/a:b".
        int colonIndex = assetId.indexOf(':');
        String[] parsedItems = new String[2];
        if (colonIndex != -1) {
            parsedItems[0] = assetId.substring(0, colonIndex);
            if (parsedItems[0].isEmpty()) {
                throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_ASSETID, new String[] { assetId });
            } else {
                // The return value is discarded. The call is made only for whatever checking
                // getAssetType does on the type prefix.
                NumAssetType.getAssetType(parsedItems[0]);
            }
            // A trailing colon such as "channel:" leaves an empty name, which is rejected just
            // below.
            parsedItems[1] = assetId.substring(colonIndex + 1, assetId.length());
            if (parsedItems[1].isEmpty()) {
                throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_ASSETID, new String[] { assetId });
            }
            return parsedItems;
        } else {
            // An id with no colon at all gets the same invalid-asset-id error as an empty type or
            // an empty name.
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_ASSETID, new String[] { assetId });
        }
    }

    /**
     * The text is decoded with the local base64 decode and turned into a string using the platform
     * default charset. Non-ASCII schedule names therefore depend on the JVM's charset setting.
     */
    public static String getSchdeuleNameFromByteSrc(String bytesource) {

        byte[] schedulebytes = decode(bytesource);
        String source = new String(schedulebytes, Charset.defaultCharset());
        return getSchdeuleNameFromSrc(source);
    }

    /**
     * Takes the text before the first "{" minus one separator character, then everything from 10
     * characters after the first "scheduler": its 9 letters plus one separator. For example,
     * "scheduler nightly {" has "{" at 18, so substring(0, 17) is "scheduler nightly", and
     * substring(10) returns "nightly". The source must contain "{"; otherwise indexOf gives -1 and
     * substring throws.
     */
    public static String getSchdeuleNameFromSrc(String source) {
        int index = source.indexOf("{");
        String scheduleName = source.substring(0, index - 1);
        int startindex = scheduleName.indexOf("scheduler");
        return scheduleName.substring(startindex + 10);
    }

    /**
     * Returns the last "/" segment, so "/a/b/c" gives "c". String.split drops trailing empty
     * strings, so "/a/b/" gives "b". Names without a slash are returned as they are.
     */
    public static String getAssetName(String channel) {
        if (channel.indexOf("/") != -1) {
            String[] channelArr = channel.split("/");
            return channelArr[channelArr.length - 1];
        } else {
            return channel;
        }
    }

    /**
     * Each entry becomes "name@host", for example "admin" on "hostA" gives "admin@hostA". The name
     * stays bare when it is "Everyone" or the host is null or empty. Unlike getFullAclName, this
     * check does not look at isGroup.
     */
    public static List<String> getRealmAcl(nRealmNode node) throws NumDeployerRuntimeException {
        List<String> aclList = new ArrayList<String>();
        // The realm name is read before the try so that the error message can include it. A
        // failure inside getRealm() itself is therefore not wrapped.
        String rname = node.getRealm().getName();
        try {
            nACL acl = node.getACLs();
            // The enumeration is raw, so each element is cast to nACLEntry.
            Enumeration aclEnums = acl.getEntries();
            while (aclEnums.hasMoreElements()) {
                nACLEntry entry = (nACLEntry) aclEnums.nextElement();
                String name = entry.getName();
                String host = entry.getHost();
                if (!name.equals("Everyone") && host != null && !host.isEmpty()) {
                    name = entry.getName() + "@" + entry.getHost();
                }

                aclList.add(name);
            }
            return aclList;
        } catch (nBaseAdminException e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_REALM_ACL, new String[] { rname }, e);
        }
    }

    /**
     * Group ACLs are listed by group name only, with no host suffix.
     */
    public static List<String> getRealmGpAcl(nRealmNode node) throws NumDeployerRuntimeException {
        List<String> gpAclList = new ArrayList<String>();
        String rname = node.getRealm().getName();
        try {
            Collection<fAclGroup> acl = node.getACLGroups();

            for (fAclGroup gp : acl) {
                gpAclList.add(gp.getName());
            }
            return gpAclList;
        } catch (nBaseAdminException e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_REALM_GPACL, new String[] { rname }, e);
        }
    }

    /**
     * Collects the name of each interface known to the interface manager. Any exception is wrapped
     * with the realm name and the cause's message as arguments.
     */
    public static List<String> getInterfaces(nRealmNode node) throws NumDeployerRuntimeException {
        List<String> interfaceList = new ArrayList<String>();
        String rname = node.getRealm().getName();
        try {
            nInterfaceManager mgr = node.getInterfaceManager();
            Vector<nInterfaceStatus> ifaces = mgr.getInterfaces();
            for (nInterfaceStatus iface : ifaces) {
                interfaceList.add(iface.getInterface().getName());
            }
            return interfaceList;
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_INERFACES, new String[] { rname, e.getMessage() }, e);
        }
    }

    /**
     * The session returns every channel-like store. This method keeps only those whose channel
     * mode is 100; getQueues reads the same list and keeps mode 101, so each store name lands in
     * at most one of the two lists.
     */
    public static List<String> getChannels(nRealmNode node) throws NumDeployerRuntimeException {
        List<String> channelList = new ArrayList<String>();
        String rname = node.getRealm().getName();
        try {
            nChannelAttributes[] channels = node.getSession().getChannels();
            for (nChannelAttributes attr : channels) {
                if (attr.getChannelMode() == 100) {
                    channelList.add(attr.getName());
                }
            }
            return channelList;
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_CHANNELS, new String[] { rname, e.getMessage() }, e);
        }
    }

    /**
     * Returns the name of each security group held by the realm's group manager, in the order the
     * manager's collection yields them.
     */
    public static List<String> getSecurityGps(nRealmNode node) throws NumDeployerRuntimeException {
        List<String> securityGpList = new ArrayList<String>();
        String rname = node.getRealm().getName();
        try {
            nSecurityGroupManager mgr = node.getSecurityGroupManager();
            Collection<nSecurityGroup> gps = mgr.getGroups();
            for (nSecurityGroup gp : gps) {
                securityGpList.add(gp.getName());
            }
            return securityGpList;
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_SCHEDULES, new String[] { rname }, e);
        }

    }

    /**
     * Same session listing as getChannels, but it keeps only entries whose channel mode is 101.
     */
    public static List<String> getQueues(nRealmNode node) throws NumDeployerRuntimeException {
        List<String> qList = new ArrayList<String>();
        String rname = node.getRealm().getName();
        try {
            nChannelAttributes[] channels = node.getSession().getChannels();
            for (nChannelAttributes attr : channels) {
                if (attr.getChannelMode() == 101) {
                    qList.add(attr.getName());
                }
            }
            return qList;
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_QUEUE, new String[] { rname, e.getMessage() }, e);
        }
    }

    /**
     * Walks the whole namespace and gathers channel leaves; a null name filter means no filtering.
     * For each outbound join it records "from~to", and getChannelName strips the slash only from
     * top-level names. For example, "/a" joined to "/x/b" gives "a~/x/b". The getNodes walk runs
     * before the try, so errors during it are not wrapped.
     */
    public static List<String> getChannelJoins(nRealmNode realmnode) throws NumDeployerRuntimeException {
        List<String> channelJoinList = new ArrayList<String>();
        String rname = realmnode.getRealm().getName();
        List<nLeafNode> nodes = new ArrayList<nLeafNode>();
        getNodes(realmnode, realmnode.getNodes(), null, nodes, true);
        try {
            for (nLeafNode node : nodes) {
                Enumeration<nJoinDetails> outboundjoins = node.getOutboundJoins();
                while (outboundjoins.hasMoreElements()) {
                    nJoinDetails information = outboundjoins.nextElement();
                    String from = node.getAbsolutePath();
                    String to = information.getRemoteNode().getAbsolutePath();
                    from = getChannelName(from);
                    to = getChannelName(to);
                    channelJoinList.add(from + "~" + to);
                }

            }
            return channelJoinList;
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_CHANNELJOIN, new String[] { rname }, e);
        }
    }

    /**
     * Asset types not listed in the switch fall through to the default and return null, not an
     * empty list. Callers must handle both results.
     */
    public static List<String> getAsset(NumAssetType type, nRealmNode node, NUMTarget numT) throws NumDeployerRuntimeException {
        List<String> assetList = null;
        switch (type) {
            case CHANNEL:
                assetList = getChannels(node);
                break;
            case CHANNELJOIN:
                assetList = getChannelJoins(node);
                break;
            case INTERFACE:
                assetList = getInterfaces(node);
                break;
            case QUEUE:
                assetList = getQueues(node);
                break;
            case REALMACL:
                assetList = getRealmAcl(node);
                break;
            case SECURITYGROUPS:
                assetList = getSecurityGps(node);
                break;
            // The JNDI-based types ignore the realm node and open, then close, their own context
            // from numT on every call.
            case CONNECTIONFACTORY:
                assetList = getConnectionFactories(numT);
                break;
            case TOPICCONNECTIONFACTORY:
                assetList = getTopicConnectionFactories(numT);
                break;
            case QUEUECONNECTIONFACTORY:
                assetList = getQueueConnectionFactories(numT);
                break;
            case XACONNECTIONFACTORY:
                assetList = getXaConnectionFactories(numT);
                break;
            case JNDITOPIC:
                assetList = getJndiTopics(numT);
                break;
            case JNDIQUEUE:
                assetList = getJndiQueues(numT);
                break;
            default:
                break;
        }
        return assetList;
    }

    /**
     * Lists the bindings at the JNDI root, looks up each one and keeps only plain connection
     * factories. The branch order means an object that is a topic, queue or XA factory is never
     * reported here, even if it is also a ConnectionFactoryImpl.
     */
    private static List<String> getConnectionFactories(NUMTarget numT) throws NumDeployerRuntimeException {
        List<String> connectionFactories = new ArrayList<String>();
        Context targetJndiContext = null;
        try {
            targetJndiContext = gettargetJndiContext(numT);
            // list("") enumerates only the root context; nested subcontexts are not descended
            // into.
            NamingEnumeration<NameClassPair> jndiEntries = targetJndiContext.list("");
            while (jndiEntries.hasMore()) {
                NameClassPair jndiEntry = jndiEntries.next();
                // The lookup returns the bound object itself, which is needed because the
                // name-class pair alone is not tested here.
                Object entryObject = targetJndiContext.lookup(jndiEntry.getName());
                if (entryObject instanceof TopicConnectionFactoryImpl) {
                    // Not a plain connection factory; skipped
                } else if (entryObject instanceof QueueConnectionFactoryImpl) {
                    // Not a plain connection factory; skipped
                } else if (entryObject instanceof XAConnectionFactoryImpl) {
                    // Not a plain connection factory; skipped
                } else if (entryObject instanceof ConnectionFactoryImpl) {
                    connectionFactories.add(jndiEntry.getName());
                }
            }
        } catch (Exception e) {
            // Every failure, including a failed lookup, is wrapped with the realm URL and the
            // cause's message. The finally block still closes the context. If that close throws,
            // Java lets its exception replace the one raised here.
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_CONNECTION_FACTORIES, new String[] { numT.getRealmUrl(), e.getMessage() }, e);
        } finally {
            closeJndiContext(targetJndiContext);
        }
        return connectionFactories;
    }

    /**
     * Same list-and-lookup pattern as getConnectionFactories, keeping bindings that are
     * TopicConnectionFactoryImpl.
     */
    private static List<String> getTopicConnectionFactories(NUMTarget numT) throws NumDeployerRuntimeException {
        List<String> topicConnectionFactories = new ArrayList<String>();
        Context targetJndiContext = null;
        try {
            targetJndiContext = gettargetJndiContext(numT);
            NamingEnumeration<NameClassPair> jndiEntries = targetJndiContext.list("");
            while (jndiEntries.hasMore()) {
                NameClassPair jndiEntry = jndiEntries.next();
                Object entryObject = targetJndiContext.lookup(jndiEntry.getName());
                if (entryObject instanceof TopicConnectionFactoryImpl) {
                    topicConnectionFactories.add(jndiEntry.getName());
                }
            }
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_TOPIC_CONNECTION_FACTORIES, new String[] { numT.getRealmUrl(), e.getMessage() }, e);
        } finally {
            closeJndiContext(targetJndiContext);
        }
        return topicConnectionFactories;
    }

    /**
     * Same list-and-lookup pattern, keeping bindings that are QueueConnectionFactoryImpl.
     */
    private static List<String> getQueueConnectionFactories(NUMTarget numT) throws NumDeployerRuntimeException {
        List<String> queueConnectionFactories = new ArrayList<String>();
        Context targetJndiContext = null;
        try {
            targetJndiContext = gettargetJndiContext(numT);
            NamingEnumeration<NameClassPair> jndiEntries = targetJndiContext.list("");
            while (jndiEntries.hasMore()) {
                NameClassPair jndiEntry = jndiEntries.next();
                Object entryObject = targetJndiContext.lookup(jndiEntry.getName());
                if (entryObject instanceof QueueConnectionFactoryImpl) {
                    queueConnectionFactories.add(jndiEntry.getName());
                }
            }
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_QUEUE_CONNECTION_FACTORIES, new String[] { numT.getRealmUrl(), e.getMessage() }, e);
        } finally {
            closeJndiContext(targetJndiContext);
        }
        return queueConnectionFactories;
    }

    /**
     * Same list-and-lookup pattern, keeping bindings that are XAConnectionFactoryImpl.
     */
    private static List<String> getXaConnectionFactories(NUMTarget numT) throws NumDeployerRuntimeException {
        List<String> xaConnectionFactories = new ArrayList<String>();
        Context targetJndiContext = null;
        try {
            targetJndiContext = gettargetJndiContext(numT);
            NamingEnumeration<NameClassPair> jndiEntries = targetJndiContext.list("");
            while (jndiEntries.hasMore()) {
                NameClassPair jndiEntry = jndiEntries.next();
                Object entryObject = targetJndiContext.lookup(jndiEntry.getName());
                if (entryObject instanceof XAConnectionFactoryImpl) {
                    xaConnectionFactories.add(jndiEntry.getName());
                }
            }
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_XA_CONNECTION_FACTORIES, new String[] { numT.getRealmUrl(), e.getMessage() }, e);
        } finally {
            closeJndiContext(targetJndiContext);
        }
        return xaConnectionFactories;
    }

    /**
     * Same list-and-lookup pattern, keeping JNDI topic destinations (TopicImpl) rather than
     * factories.
     */
    private static List<String> getJndiTopics(NUMTarget numT) throws NumDeployerRuntimeException {
        List<String> jndiTopics = new ArrayList<String>();
        Context targetJndiContext = null;
        try {
            targetJndiContext = gettargetJndiContext(numT);
            NamingEnumeration<NameClassPair> jndiEntries = targetJndiContext.list("");
            while (jndiEntries.hasMore()) {
                NameClassPair jndiEntry = jndiEntries.next();
                Object entryObject = targetJndiContext.lookup(jndiEntry.getName());
                if (entryObject instanceof TopicImpl) {
                    jndiTopics.add(jndiEntry.getName());
                }
            }
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_JNDI_TOPICS, new String[] { numT.getRealmUrl(), e.getMessage() }, e);
        } finally {
            closeJndiContext(targetJndiContext);
        }
        return jndiTopics;
    }

    /**
     * Same list-and-lookup pattern, keeping JNDI queue destinations (QueueImpl).
     */
    private static List<String> getJndiQueues(NUMTarget numT) throws NumDeployerRuntimeException {
        List<String> jndiQueues = new ArrayList<String>();
        Context targetJndiContext = null;
        try {
            targetJndiContext = gettargetJndiContext(numT);
            NamingEnumeration<NameClassPair> jndiEntries = targetJndiContext.list("");
            while (jndiEntries.hasMore()) {
                NameClassPair jndiEntry = jndiEntries.next();
                Object entryObject = targetJndiContext.lookup(jndiEntry.getName());
                if (entryObject instanceof QueueImpl) {
                    jndiQueues.add(jndiEntry.getName());
                }
            }
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GET_JNDI_QUEUES, new String[] { numT.getRealmUrl(), e.getMessage() }, e);
        } finally {
            closeJndiContext(targetJndiContext);
        }
        return jndiQueues;
    }

    /**
     * A null asset type becomes an empty type string in the report. The composite type is always
     * the fixed value from NumCompositeType.
     */
    public static AcdlReportMessage constructReportMsg(AcdlReportMessage.MessageType msgType, String msg, String compName, String assetName,
            NumAssetType type, Exception e) {
        String assetType = "";
        if (type != null)
            assetType = type.getType();
        return new AcdlReportMessage(msgType, msg, compName, NumCompositeType.UNIVERSALMESSAGING.getType(), assetName, assetType, e);
    }

    /**
     * Recursively fills nodeList with leaves whose isChannel() equals the flag. When nodeNames is
     * non-null, a leaf must also have its absolute path in that list. A nested realm node is
     * searched with itself as the parent argument, a container is searched with the current
     * parent, and any other object is ignored.
     */
    public static void getNodes(nRealmNode p_node, Enumeration enumeration, List<String> nodeNames, List<nLeafNode> nodeList, boolean isChannel) {
        while (enumeration.hasMoreElements()) {
            Object obj = enumeration.nextElement();
            if (obj instanceof nLeafNode) {
                if (((nLeafNode) obj).isChannel() == isChannel) {
                    if (nodeNames != null) {
                        if (nodeNames.contains(((nLeafNode) obj).getAbsolutePath())) {
                            nodeList.add((nLeafNode) obj);
                        }
                    } else {
                        nodeList.add((nLeafNode) obj);
                    }
                }
            } else if (obj instanceof nRealmNode) {
                getNodes((nRealmNode) obj, ((nRealmNode) obj).getNodes(), nodeNames, nodeList, isChannel);
            } else if (obj instanceof nContainer) {
                getNodes(p_node, ((nContainer) obj).getNodes(), nodeNames, nodeList, isChannel);
            }
        }
    }

    /**
     * Turns an XML attributes entry back into admin API attributes. The type string maps to 1, 2
     * or 3, which is the reverse of the switch in createChannelAttributes. Any other string leaves
     * the type that a new nChannelAttributes starts with.
     */
    public static nChannelAttributes createChanAttributes(ChannelAttributesEntry attribs) throws nIllegalArgumentException {
        nChannelAttributes nAttr = new nChannelAttributes();
        nAttr.setName(attribs.getName());
        nAttr.setTTL(attribs.getTTL());
        nAttr.setMaxEvents(attribs.getCapacity());

        if (attribs.getType().equals("RELIABLE_TYPE")) {
            nAttr.setType(1);
        } else if (attribs.getType().equals("PERSISTENT_TYPE")) {
            nAttr.setType(2);
        } else if (attribs.getType().equals("MIXED_TYPE")) {
            nAttr.setType(3);
        }
        nAttr.useJMSEngine(attribs.isJmsEngine());
        nAttr.useMergeEngine(attribs.isMergeEngine());
        return nAttr;
    }

    /**
     * Exports a live channel's name, TTL, capacity, engine flags and type into a new JAXB entry.
     * Any type code other than 1 to 3 leaves the entry's type unset.
     */
    public static ChannelAttributesEntry createChannelAttributes(nLeafNode node, ObjectFactory objFactory) throws Exception {

        ChannelAttributesEntry entry = null;
        nChannelAttributes nca = null;

        entry = objFactory.createChannelAttributesEntry();
        nca = node.getAttributes();

        entry.setName(nca.getName());
        entry.setTTL(nca.getTTL());
        entry.setCapacity(nca.getMaxEvents());
        // A negative last event id is stored as 0, so the XML never carries a negative EID. For
        // example, -1 is stored as 0.
        long eid = node.getLastEID();
        if (eid < 0)
            eid = 0;
        entry.setEID(eid);
        entry.setJmsEngine(nca.isJMSEngine());
        entry.setMergeEngine(nca.isMergeEngine());

        switch (nca.getType()) {
            case 1:
                entry.setType("RELIABLE_TYPE");
                break;
            case 2:
                entry.setType("PERSISTENT_TYPE");
                break;
            case 3:
                entry.setType("MIXED_TYPE");
                break;
            default:
                break;
        }
        return entry;
    }

    /**
     * Applies to nAttr only the fields that are present (non-null) in the XML entry, and leaves
     * the others as they are. A null entry changes nothing. HonorCapacityWhenFull is written only
     * when it differs from the value in a freshly built nChannelAttributes; every other present
     * field is written whatever its value.
     */
    public static void createStoreProperties(nChannelAttributes nAttr, StorePropertiesEntry attribs) throws nIllegalArgumentException {
        if (attribs != null) {
            nChannelAttributes tmp = new nChannelAttributes();
            nStoreProperties test = tmp.getProperties();

            if (attribs.isHonorCapacityWhenFull() != null && test.getHonorCapacityWhenFull() != attribs.isHonorCapacityWhenFull().booleanValue()) {

                nStoreProperties props = nAttr.getProperties();
                props.setHonorCapacityWhenFull(attribs.isHonorCapacityWhenFull().booleanValue());
            }

            if (attribs.isSyncOnEachWrite() != null) {
                nStoreProperties props = nAttr.getProperties();
                props.setSyncOnEachWrite(attribs.isSyncOnEachWrite().booleanValue());
            }

            if (attribs.getSyncBatchTime() != null) {
                nStoreProperties props = nAttr.getProperties();
                props.setSyncBatchTime(attribs.getSyncBatchTime());
            }

            if (attribs.getSyncMaxBatchSize() != null) {
                nStoreProperties props = nAttr.getProperties();
                props.setSyncMaxBatchSize(attribs.getSyncMaxBatchSize());
            }

            if (attribs.getClientMergeEngineClassname() != null) {
                nStoreProperties props = nAttr.getProperties();
                props.setClientMergeEngineClassname(attribs.getClientMergeEngineClassname());
            }

            if (attribs.isCacheOnReload() != null) {
                nStoreProperties props = nAttr.getProperties();
                props.setCacheOnReload(attribs.isCacheOnReload().booleanValue());
            }

            if (attribs.isEnableCaching() != null) {
                nStoreProperties props = nAttr.getProperties();
                props.setEnableCaching(attribs.isEnableCaching().booleanValue());
            }

            if (attribs.isPerformAutomaticMaintenance() != null) {
                nStoreProperties props = nAttr.getProperties();
                props.setPerformAutomaticMaintenance(attribs.isPerformAutomaticMaintenance().booleanValue());
            }

            if (attribs.getPriority() != null) {
                nStoreProperties props = nAttr.getProperties();
                props.setPriority(attribs.getPriority());
            }

            if (attribs.getMultiFileEventsPerSpindle() != null) {
                nStoreProperties props = nAttr.getProperties();
                props.setMultiFileEventsPerSpindle(attribs.getMultiFileEventsPerSpindle());
            }

            if (attribs.getStampDictionary() != null) {
                nStoreProperties props = nAttr.getProperties();
                props.setStampDictionary(attribs.getStampDictionary());
            }
        }
    }

    /**
     * The entry is created lazily on the first difference, so the method returns null when every
     * compared value matches the defaults. The client merge engine class name is not compared: it
     * is exported whenever it is non-null.
     */
    public static StorePropertiesEntry createStoreProperties(nLeafNode node, ObjectFactory objFactory) throws Exception {
        StorePropertiesEntry entry = null;
        nStoreProperties props = null;
        props = node.getAttributes().getProperties();

        /*
         * Compare against the properties of a default-constructed attribute
         * set so that only values differing from the defaults are exported.
         */
        nChannelAttributes att = new nChannelAttributes();
        nStoreProperties test = att.getProperties();

        if (test.getCacheOnReload() != props.getCacheOnReload()) {
            entry = objFactory.createStorePropertiesEntry();
            entry.setCacheOnReload(props.getCacheOnReload());
        }
        if (props.getClientMergeEngineClassname() != null) {
            if (entry == null)
                entry = objFactory.createStorePropertiesEntry();
            entry.setClientMergeEngineClassname(props.getClientMergeEngineClassname());
        }
        if (test.getEnableCaching() != props.getEnableCaching()) {
            if (entry == null)
                entry = objFactory.createStorePropertiesEntry();
            entry.setEnableCaching(props.getEnableCaching());
        }
        if (test.getSyncMaxBatchSize() != props.getSyncMaxBatchSize()) {
            if (entry == null)
                entry = objFactory.createStorePropertiesEntry();
            entry.setSyncMaxBatchSize(props.getSyncMaxBatchSize());
        }
        if (test.getHonorCapacityWhenFull() != props.getHonorCapacityWhenFull()) {
            if (entry == null)
                entry = objFactory.createStorePropertiesEntry();
            entry.setHonorCapacityWhenFull(props.getHonorCapacityWhenFull());
        }
        if (test.getPerformAutomaticMaintenance() != props.getPerformAutomaticMaintenance()) {
            if (entry == null)
                entry = objFactory.createStorePropertiesEntry();
            entry.setPerformAutomaticMaintenance(props.getPerformAutomaticMaintenance());
        }
        if (test.getSyncBatchTime() != props.getSyncBatchTime()) {
            if (entry == null)
                entry = objFactory.createStorePropertiesEntry();
            entry.setSyncBatchTime(props.getSyncBatchTime());
        }
        if (test.canSyncOnEachWrite() != props.canSyncOnEachWrite()) {
            if (entry == null)
                entry = objFactory.createStorePropertiesEntry();
            entry.setSyncOnEachWrite(props.canSyncOnEachWrite());
        }
        if (test.getPriority() != props.getPriority()) {
            if (entry == null)
                entry = objFactory.createStorePropertiesEntry();
            entry.setPriority(props.getPriority());
        }
        if (test.getMultiFileEventsPerSpindle() != props.getMultiFileEventsPerSpindle()) {
            if (entry == null)
                entry = objFactory.createStorePropertiesEntry();
            entry.setMultiFileEventsPerSpindle(props.getMultiFileEventsPerSpindle());
        }
        if (test.getStampDictionary() != props.getStampDictionary()) {
            if (entry == null)
                entry = objFactory.createStorePropertiesEntry();
            entry.setStampDictionary(props.getStampDictionary());
        }
        return entry;
    }

    /**
     * Marshals the realm with the JAXB context of the admin XML package and formatted output. The
     * XML is turned into bytes using the platform default charset and wrapped in a checkpoint
     * artifact with empty properties.
     */
    public static CheckpointedArtifact marshalRealm(NirvanaRealm realm, String assetName, NumAssetType type) throws Exception {
        JAXBContext jc = JAXBContext.newInstance("com.pcbsys.nirvana.nAdminAPI.xml");
        Marshaller m = jc.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        StringWriter writer = new StringWriter();
        m.marshal(realm, writer);
        InputStream is = new ByteArrayInputStream(writer.toString().getBytes(Charset.defaultCharset()));
        Properties properties = new Properties();
        return new CheckpointedArtifact(assetName, type.getType(), false, is, properties);
    }

    /**
     * Builds the same "from~to" form that getChannelJoins produces, so "a" and "b" give "a~b".
     */
    public static String formJoinName(String from, String to) {
        StringBuilder joinBuff = new StringBuilder(from);
        joinBuff.append("~");
        joinBuff.append(to);
        return joinBuff.toString();
    }

    /*
     * Strips the leading '/' from a top-level channel name; any other name is
     * returned unchanged.
     *
     * @param name Channel name / Channel Join
     *
     * @return string with sanitized channel name
     */
    public static String getChannelName(String name) {
        // For example, "/orders" gives "orders", "/x/orders" is returned unchanged because it has
        // a second slash, and "orders" is returned unchanged.
        if (name.startsWith("/")) {
            int index = name.indexOf("/", 1);
            if (index == -1) {
                return name.substring(1);
            }

            return name;
        }

        return name;
    }

    /**
     * A type string T and a name n give "T:n", which parseAssetId splits back at the first colon.
     */
    public static String getFullAssetName(NumAssetType type, String name) {
        return type.getType() + ":" + name;
    }

    /**
     * Decodes standard base64. The input must be non-empty, contain no whitespace and have a
     * length that is a multiple of 4, because each loop step reads four characters.
     */
    public static byte[] decode(String base64) {
        // work out how much padding we're dealing with
        int pad = 0;
        for (int i = base64.length() - 1; base64.charAt(i) == '='; i--)
            pad++;
        // Each character carries 6 bits, and every trailing "=" removes one byte. For example, an
        // 8-character input ending in "==" gives 8*6/8-2 = 4 bytes.
        int length = base64.length() * 6 / 8 - pad;
        byte[] raw = new byte[length];
        int rawIndex = 0;
        for (int i = 0; i < base64.length(); i += 4) {
            // Packs four 6-bit values into one 24-bit block, with the first character in the
            // highest bits.
            int block = (getValue(base64.charAt(i)) << 18) + (getValue(base64.charAt(i + 1)) << 12) + (getValue(base64
                    .charAt(i + 2)) << 6) + getValue(base64.charAt(i + 3));
            // Writes up to three bytes, high byte first. The bound check against raw.length stops
            // the padding bytes of the last block from being written past the computed length.
            for (int j = 0; j < 3 && rawIndex + j < raw.length; j++)
                raw[rawIndex + j] = (byte) ((block >> (8 * (2 - j))) & 0xff);
            rawIndex += 3;
        }
        return raw;
    }

    /**
     * Compares the type part from parseAssetId, assetDetails[0], with the asset's own type string
     * using startsWith, not equality. A mismatch reports both the asset id and the expected type.
     */
    public static void validate(NumAsset asset, String[] assetDetails) throws NumDeployerRuntimeException {

        if (!assetDetails[0].startsWith(asset.getType().getType())) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_ASSETID, new String[] { asset.getId(), asset.getType().getType() });
        }
    }

    /**
     * The id must begin with the type string followed by a colon, which is the form
     * getFullAssetName builds.
     */
    public static void validateAsset(String assetId, NumAssetType type) throws NumDeployerRuntimeException {
        if (!assetId.startsWith(type.getType() + ":")) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_ASSETTYPE, assetId);
        }
    }

    /**
     * Returns the current local time as an XML calendar, or null if the DatatypeFactory cannot be
     * created.
     */
    public static XMLGregorianCalendar getDate() {
        GregorianCalendar cal = new GregorianCalendar();

        XMLGregorianCalendar xmlCal = null;
        try {
            xmlCal = DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);

        } catch (DatatypeConfigurationException e) {
        }

        return xmlCal;
    }

    /**
     * Creates an empty export realm with its name and, when getDate succeeded, the export date;
     * otherwise the date is left unset.
     */
    public static NirvanaRealm getRealm(String name) {
        NirvanaRealm realm = new NirvanaRealm();
        XMLGregorianCalendar cal = getDate();
        if (cal != null)
            realm.setExportDate(cal);
        realm.setName(name);
        return realm;
    }

    public static String normalizeAssetName(NumAssetType type, String assetName) {
        // Channel and queue names have to start with "/"
        if (type == NumAssetType.CHANNEL || type == NumAssetType.QUEUE) {
            // For example, "orders" becomes "/orders". Names that already start with "/" and all
            // other asset types are left unchanged.
            if (!assetName.startsWith("/")) {
                assetName = "/" + assetName;
            }
        }
        return assetName;
    }

    /**
     * Group entries, "Everyone" and entries without a host keep the bare name; any other entry
     * becomes "name@host", for example "user@hostA". The overload below applies the same rule to
     * nACLEntry.
     */
    public static String getFullAclName(nRealmACLEntry racl) {
        String name = racl.getName();
        String host = racl.getHost();
        if (!racl.isGroup() && !name.equals("Everyone") && host != null && !host.isEmpty()) {
            name = name + "@" + host;
        }
        return name;
    }

    /**
     * Same naming rule as the nRealmACLEntry overload, applied to a plain ACL entry.
     */
    public static String getFullAclName(nACLEntry racl) {
        String name = racl.getName();
        String host = racl.getHost();
        if (!racl.isGroup() && !name.equals("Everyone") && host != null && !host.isEmpty()) {
            name = name + "@" + host;
        }
        return name;
    }

    /**
     * Maps the standard base64 alphabet: 'A'..'Z' to 0..25, 'a'..'z' to 26..51, '0'..'9' to
     * 52..61, '+' to 62 and '/' to 63. For example, 'c' gives 99-97+26 = 28. Padding counts as 0,
     * so it adds zero bits to the last block.
     */
    private static int getValue(char c) {
        if (c >= 'A' && c <= 'Z')
            return c - 65;
        if (c >= 'a' && c <= 'z')
            return c - 97 + 26;
        if (c >= '0' && c <= '9')
            return c - 48 + 26 + 26;
        switch (c) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0; // padding
            default:
                return -1; // error: illegal character
        }
    }

    /**
     * A null value leaves any earlier value of the system property in place. Because system
     * properties are global, a setting from an earlier connection can remain in effect.
     */
    private static void processEnvVar(String key, String variable) {
        if (variable != null) {
            System.setProperty(key, variable);
        }
    }

    /**
     * This method is responsible for returning the ConnectionFactory JNDI
     * Configuration name. It searches the eventPropSet for the property named
     * "alias" and returns its value to the caller.
     * 
     * @param connectionFactoryEvent
     *            connectionFactoryEvent for which we need to get the JNDIConfig
     *            name
     * @return String JNDI Configuration ID
     */
    public static String getJNDIConfigurationName(Event connectionFactoryEvent) {
        // The match is case-insensitive and the first matching property wins. The result is null
        // when no "alias" property exists.
        String JNDIConfigurationName = null;
        EventPropSet eventPropSet = connectionFactoryEvent.getEventPropSet();
        List<EventProp> eventProp = eventPropSet.getEventProp();
        for (EventProp eventProperty : eventProp) {
            if (eventProperty.getName().equalsIgnoreCase("alias")) {
                JNDIConfigurationName = eventProperty.getValue();
                break;
            }
        }
        return JNDIConfigurationName;
    }

    /**
     * This method will create a JNDI Context object to the target UM server and
     * return the same to the caller.
     * 
     * @param numT
     *            UMTarget Object representing connection parameters
     * @throws NumDeployerRuntimeException
     */
    public static Context gettargetJndiContext(NUMTarget numT) throws NumDeployerRuntimeException {
        // Credentials are added only when both user and password are non-null; otherwise the
        // context is created with an empty environment. The caller owns the returned context and
        // should release it with closeJndiContext, as the listing methods do in their finally
        // blocks.
        Context targetJNDIContext = null;
        try {
            Hashtable<String, Object> ht = new Hashtable();
            if (numT.getBasicAuthUser() != null && numT.getBasicAuthPassword() != null) {
                ht.put(Context.SECURITY_AUTHENTICATION, "simple");
                ht.put(Context.SECURITY_PRINCIPAL, numT.getBasicAuthUser());
                ht.put(Context.SECURITY_CREDENTIALS, numT.getBasicAuthPassword());

            }
            targetJNDIContext = new NirvanaContext(ht, numT.getRealmUrl());
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INITIALIZING_UM_SESSION, new String[] { numT.getRealmUrl() }, e);
        }
        return targetJNDIContext;
    }

    /**
     * This method return the defaultContext channel by traversing through the
     * channelset of the Realm.
     * 
     * @param channelSet
     *            channel set which is part of realm to get the default context
     *            channel.
     * @return ChannelEntry Channel entry which is holding default channel
     *         details
     */
    public static ChannelEntry getDefaultContextChannel(ChannelSet channelSet) {
        // The first entry whose name equals "/naming/defaultContext", ignoring case, wins. The
        // result is null when the set has no such entry.
        ChannelEntry defaultContextChannel = null;
        List<ChannelEntry> channelList = channelSet.getChannelEntry();
        for (ChannelEntry channelEntry : channelList) {
            String channelName = channelEntry.getChannelAttributesEntry().getName();
            if (channelName.equalsIgnoreCase("/naming/defaultContext")) {
                defaultContextChannel = channelEntry;
                break;
            }
        }
        return defaultContextChannel;
    }

    /**
     * This method will return the target UM server url, taken from the first
     * connection detail of the _node's session attributes.
     * 
     * @param _node
     *            nRealmNode Object representing connection parameters
     * @return String target UM server URL.
     * @throws NumDeployerRuntimeException
     */
    public static String getTargetServerUrl(nRealmNode _node) throws NumDeployerRuntimeException {
        // A null node gives a null URL and no error. Index 0 is the first connection detail of the
        // session attributes.
        String targetServerUrl = null;
        try {
            if (_node != null) {
                targetServerUrl = _node.getSession().getAttributes().getConnectionDetail(0);
            }
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_GETTING_UM_CONNECTION, new String[] { targetServerUrl }, e);
        }
        return targetServerUrl;
    }

    /**
     * This method will close the targetJNDIContext.
     * 
     * @param targetJNDIContext
     *            target JNDI context object to be closed.
     * @throws NumDeployerRuntimeException
     */
    public static void closeJndiContext(Context targetJNDIContext) throws NumDeployerRuntimeException {
        // A null context is ignored, so callers can pass a context whose creation failed. A close
        // failure is wrapped in the deployer exception.
        if (targetJNDIContext != null) {
            try {
                targetJNDIContext.close();
            } catch (NamingException e) {
                throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_CLOSING_UM_CONNECTION, new String[] { Context.PROVIDER_URL }, e);
            }
        }
    }

    /**
     * This method will create the new defaultContext Channel object and return
     * to the caller.
     * 
     * @param defaultContextChannelFromList
     *            defaultContext channel from the list which was created from
     *            the eventset in the channelset.
     * @return ChannelEntry new ChannelEntry object
     */
    public static ChannelEntry createDefaultContextChannel(ChannelEntry defaultContextChannelFromList) {
        // Carries over attributes, joins, keys, permissions and store properties. The events set
        // is not carried over, so the new entry starts without the source's events. A null input
        // gives null.
        if (defaultContextChannelFromList != null) {
            ChannelEntry defaultContextChannel = new ChannelEntry();
            defaultContextChannel.setChannelAttributesEntry(defaultContextChannelFromList.getChannelAttributesEntry());
            defaultContextChannel.setChannelJoinSet(defaultContextChannelFromList.getChannelJoinSet());
            defaultContextChannel.setChannelKeySet(defaultContextChannelFromList.getChannelKeySet());
            defaultContextChannel.setChannelPermissionSet(defaultContextChannelFromList.getChannelPermissionSet());
            defaultContextChannel.setStorePropertiesEntry(defaultContextChannelFromList.getStorePropertiesEntry());
            return defaultContextChannel;
        } else
            return null;
    }

    /**
     * This method will return nLeafNode for the defaultContext channel from the
     * given Enumeration object using recursive method call.
     * 
     * @param enumeration
     *            Enumeration object under which finding the defaultContext
     *            channel.
     * @return nLeafNode nLeafNode object which represents defaultContext
     *         channel.
     */
    public static nLeafNode getDefaultContext(Enumeration enumeration) {
        // Descends only into a container named "naming", ignoring case, and returns whatever that
        // search finds, even null, without checking later siblings. At any level it returns the
        // first channel leaf named "defaultContext", ignoring case.
        while (enumeration.hasMoreElements()) {
            Object obj = enumeration.nextElement();
            if (obj instanceof nContainer) {
                if (((nContainer) obj).getName().equalsIgnoreCase("naming")) {
                    return getDefaultContext(((nContainer) obj).getNodes());
                }

            } else if (obj instanceof nLeafNode) {
                if (((nLeafNode) obj).isChannel()) {
                    if (((nLeafNode) obj).getName().equalsIgnoreCase("defaultContext")) {
                        return (nLeafNode) obj;
                    }
                }
            }
        }
        return null;
    }

    /**
     * This method create event object from the given nConsumeEvent and add it
     * to the given realm object.
     * 
     */
    public static void createEvent(NirvanaRealm realm, nLeafNode defaultContextNode, nConsumeEvent event, ObjectFactory objFactory) throws Exception {

        // Creating ChannelSet
        ChannelSet chanset=null;
        // An existing ChannelSet is reused, so repeated calls for one realm append to the same
        // set. Each call adds one ChannelEntry holding the defaultContext attributes and a single
        // event.
        if (realm.getChannelSet()==null) {
            chanset = objFactory.createChannelSet();
            realm.setChannelSet(chanset);
        } else {
            chanset = realm.getChannelSet();
        }

        List<ChannelEntry> chanEntryList = chanset.getChannelEntry();
        ChannelEntry chanentry = objFactory.createChannelEntry();

        // Creating ChannelAttributesEntry
        chanentry.setChannelAttributesEntry(createChannelAttributes(defaultContextNode, objFactory));

        // Creating EventsSet
        EventsSet cfevent = objFactory.createEventsSet();

        List<Event> evtList = cfevent.getEvent();
        Event evt = objFactory.createEvent();

        // The event id becomes a BigInteger to fit the XML model's id type.
        evt.setTag(event.getEventTag());
        evt.setId(BigInteger.valueOf(event.getEventID()));

        // Attributes
        try {
            // Each attribute is stored as its toString() value, with the value's simple class name
            // as its type; null values are skipped. Any failure is rethrown as
            // nBaseClientException carrying only the message.
            if (event.hasAttributes()) {
                nEventAttributes attributes = event.getAttributes();
                Enumeration attrEnum = attributes.getAttributeNamesEnumeration();
                // Creating EventAttributeSet
                EventAttribSet evtAttribSet = objFactory.createEventAttribSet();
                List<EventAttrib> evtAttribList = evtAttribSet.getEventAttrib();
                while (attrEnum.hasMoreElements()) {
                    String key = attrEnum.nextElement().toString();
                    Object val = attributes.getAttribute(key);
                    if (val != null) {
                        EventAttrib evtAttrib = objFactory.createEventAttrib();
                        evtAttrib.setName(key.toString());
                        evtAttrib.setValue(val.toString());
                        evtAttrib.setType(val.getClass().getSimpleName());
                        evtAttribList.add(evtAttrib);
                    }
                }
                evt.setEventAttribSet(evtAttribSet);

            }
        } catch (Exception ex) {
            throw new nBaseClientException(ex.getMessage());
        }

        // Properties
        try {
            // Properties follow the same rule as attributes: string value plus simple class name,
            // and nulls are skipped. With no properties, no property set is attached.
            nEventProperties props = event.getProperties();
            if (props != null) {
                // Creating EventPropertiesSet
                EventPropSet evtPropSet = objFactory.createEventPropSet();
                List<EventProp> evtPropList = evtPropSet.getEventProp();
                nEventPropertiesIterator keys = props.getKeyIterator();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    Object val = props.get(key);
                    if (val != null) {
                        EventProp evtProp = objFactory.createEventProp();
                        evtProp.setName(key.toString());
                        evtProp.setValue(val.toString());
                        evtProp.setType(val.getClass().getSimpleName());
                        evtPropList.add(evtProp);
                    }
                }
                evt.setEventPropSet(evtPropSet);
            }
        } catch (Exception ex) {
            throw new nBaseClientException(ex.getMessage());
        }
        // The event joins its set, the set joins the entry, and only then is the entry added to
        // the realm's channel set, so a failure above leaves the realm without a partial entry.
        evtList.add(evt);
        chanentry.setEventsSet(cfevent);
        chanEntryList.add(chanentry);
    }

    /**
     * This method adds to eventList the events of the given defaultContext
     * node whose alias type matches connectionfactory. Reading stops at the
     * first failure, which also ends the iteration.
     * 
     */
    public static void getEventsList(List<nConsumeEvent> eventList, nLeafNode defaultContextNode, String connectionfactory) {

        // Reading starts at event id 0, so the whole channel is scanned. Each getNext call waits
        // at most EVENT_WAIT_TIMEOUT.
        long startEID = 0l;
        int EVENT_WAIT_TIMEOUT = 1000;

        if (defaultContextNode == null) {
            return;
        }

        // getDefaultContextChannel returns null on failure. createIterator on a null channel then
        // throws, which the catch below turns into a quiet return that leaves eventList unchanged.
        nChannel myChannel = getDefaultContextChannel(defaultContextNode);
        nChannelIterator iterator = null;
        try {
            iterator = myChannel.createIterator(startEID);
        } catch (Exception e1) {
            return;
        }
        try {
            // The loop has no normal exit. It ends only when getNext or the property read throws.
            // The alias type is compared with connectionfactory ignoring case.
            while (true) {
                nConsumeEvent evt = iterator.getNext(EVENT_WAIT_TIMEOUT);
                if (evt.getProperties().getString("alias.stringRefAddr.type").equalsIgnoreCase(connectionfactory)) {
                    eventList.add(evt);
                }
            }
        } catch (Exception e) {
            // This is the only way out of the loop, so the iterator is closed here and nowhere
            // else.
            iterator.close();
            return;
        }
    }

    /**
     * This method will return the channel object for the defaultContext node.
     * 
     */
    public static nChannel getDefaultContextChannel(nLeafNode defaultContextNode) {
        // Any failure while finding the channel is swallowed and gives null, which callers must
        // check.
        nChannelAttributes chanAttrib = defaultContextNode.getAttributes();
        nChannel myChannel = null;
        try {
            myChannel = defaultContextNode.getRealm().getSession().findChannel(chanAttrib);
        } catch (Exception e) {
        }
        return myChannel;
    }

    public static boolean isDeprecatedConfigGroup(String configGroupName) {
        // Rebuilds the set from the constant array on every call. The match is exact and
        // case-sensitive.
        Set<String> configGroups = new HashSet<>(Arrays.asList(NumDeployerConstants.deprecatedConfigGroups));
        if (configGroups.contains(configGroupName)) {
            return true;
        }
        return false;
    }

    public static boolean isDeprecatedPlugin(String pluginName) {
        // Same exact, case-sensitive membership test as isDeprecatedConfigGroup, against the
        // deprecated plugin list.
        Set<String> pluginNames = new HashSet<>(Arrays.asList(NumDeployerConstants.deprecatedPlugins));
        if (pluginNames.contains(pluginName)) {
            return true;
        }
        return false;
    }
}
